/*
 * Three payment channel constants, named by short codes.
 */
package com.callera.school.shop.activity;

enum PayChannel {
	ZFB, WX,HF;
}
