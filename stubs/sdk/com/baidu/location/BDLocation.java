// Stand-in for the Baidu location SDK (a location): empty, no location is ever made here.
package com.baidu.location;

public class BDLocation {
}
