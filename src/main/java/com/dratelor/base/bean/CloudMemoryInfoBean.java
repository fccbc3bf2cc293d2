package com.dratelor.base.bean;

/**
 * Reply data of the cloud API; no field of it is read.
 */
public class CloudMemoryInfoBean {
}
