package com.callera.school.shop.data.adapter.index;

/**
 * 首页数据
 */
public abstract class BaseModel{

}
