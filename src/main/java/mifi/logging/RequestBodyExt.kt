package mifi.logging

import java.util.TreeMap
import mifi.http.getRequestBody as jsonRequestBody
import okhttp3.RequestBody

/**
 * The map as the JSON body of a router cloud request, as [mifi.http.getRequestBody] builds it.
 */
fun TreeMap<String, Any>.getRequestBody(): RequestBody = jsonRequestBody()
