// Stands in for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout.listener): what a CommonTabLayout tab shows.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();
}
