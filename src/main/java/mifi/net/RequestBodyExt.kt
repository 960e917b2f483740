package mifi.net

import java.util.TreeMap
import mifi.http.getRequestBody
import okhttp3.RequestBody

/**
 * The map as the JSON body of a router cloud request, as [mifi.http.getRequestBody] builds it.
 */
val TreeMap<String, Any>.requestBody: RequestBody
    get() = getRequestBody()
