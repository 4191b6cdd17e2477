package com.callera.school.shop.activity;

/**
 * Tells an editing screen whether it creates a new entry or changes one.
 */
public enum EditMode {
	
	ADD, // 添加编辑模式
	UPDATE; //更新编辑模式

}
