// Stand-in for AMap's com.amap.api.services.geocoder.GeocodeResult (forward-geocode result; the app never asks for one).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
