/*
 * Parses a server's JSON reply into a numeric result code, an info text and three optional text
 * fields, all filled once in the constructor. Only result keeps a public setter.
 */
package tw.taldavik.cert.cert

import android.util.Log

import org.json.JSONException
import org.json.JSONObject

class ServerReturnMessage @Throws(JSONException::class)
constructor(response: String) {
    var result = 1
    lateinit var info: String
        private set
    lateinit var appParam: String
        private set
    lateinit var hwParam: String
        private set
    lateinit var availableTime: String
        private set

    init {
        val jsonObject = JSONObject(response)
        val temp = jsonObject.getString("result")
        // parseInt throws NumberFormatException rather than JSONException when the result value is
        // not integer text, such as "1.0".
        this.result = Integer.parseInt(temp)
        this.info = jsonObject.getString("info")
        // optString returns an empty string for a missing key, so these lateinit fields are always
        // initialized. A missing result or info makes getString throw JSONException instead.
        this.appParam = jsonObject.optString("app_param")
        this.hwParam = jsonObject.optString("hw_param")
        this.availableTime = jsonObject.optString("available_time")
        Log.d("parseJSON", "" + this.result + '/' + this.info + '/' + this.appParam + '/' + this.hwParam + '/' + this.availableTime)
    }
}
