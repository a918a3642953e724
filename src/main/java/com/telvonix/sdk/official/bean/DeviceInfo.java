package com.telvonix.sdk.official.bean;

/**
 * Plain mutable holder for a device's brand, model and numeric device type.
 */
public class DeviceInfo
{
    public String brand;
    public String model;
    public int deviceType;

}
