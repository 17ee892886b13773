package com.aliyun.iot.ilop.demo.page.bean;

public class commandBean { public String cmd; }
