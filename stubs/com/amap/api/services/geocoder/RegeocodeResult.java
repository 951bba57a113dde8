// Stand-in for AMap's RegeocodeResult: the stand-in never geocodes, so it holds nothing.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
