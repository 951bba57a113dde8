// Stand-in for AMap's GeocodeResult: the stand-in never geocodes, so it holds nothing.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
