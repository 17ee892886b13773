/*
 * One saved command; cmd is the text each list row shows.
 */
package com.aliyun.iot.ilop.demo.page.bean;

/*
  常用指令
 */
public class commandBean {
    public String cmd;
}
