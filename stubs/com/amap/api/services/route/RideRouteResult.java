// Stand-in for AMap's RideRouteResult: the stand-in route search never plans this kind of route.
package com.amap.api.services.route;

public class RideRouteResult {
}
