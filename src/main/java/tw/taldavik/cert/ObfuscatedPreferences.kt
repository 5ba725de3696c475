/*
 * Wraps a named SharedPreferences file so that each key and each non-null value is kept as
 * encrypted Base64 text. Writes go through the inner Editor, which turns a value into its class
 * name, a newline and its Gson JSON, encrypts that and saves it with putString on a real editor,
 * so changes land only on commit or apply. Reads encrypt the requested key to find the entry, then
 * decrypt it and parse the JSON as the caller's type, falling back to the default when the entry
 * is absent or parses to null. getAll instead decrypts every key and uses the stored class name to
 * rebuild each value.
 */
package tw.taldavik.cert

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import unnamed.MyAES

class ObfuscatedPreferences(context: Context, name: String, mode: Int): SharedPreferences {
    private val keyAES = "12345678901234567890123456789012"
    private val ivAES = "1234567890abcdef"

    /**
     * The real backing store; it holds only encrypted key names, and every value this class writes
     * is a string.
     */
    private val sharedPreferences = context.getSharedPreferences(name, mode)
    inner class Editor: SharedPreferences.Editor {
        // Each Editor wraps its own underlying editor, so puts, removes and clear on one instance
        // are batched until commit or apply on that same instance.
        private val editor = sharedPreferences.edit()

        // Stored form is "<class name>\n<json>", so getAll() can restore the type
        private inline fun <reified T : Any> serialize(t: T): String {
            return "${T::class.java.name}\n${Gson().toJson(t)}"
        }

        override fun putString(key: String, value: String?): SharedPreferences.Editor {
            // A null value is passed on unencrypted, which the platform editor treats as removing
            // the entry. Example: putString("a", "x") stores the encryption of the class name, a
            // newline and "x" in JSON quotes.
            editor.putString(encrypt(key), if(value != null) encrypt(serialize(value)) else null)
            return this
        }

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
            editor.putString(encrypt(key), encrypt(serialize(value)))
            return this
        }

        override fun clear(): SharedPreferences.Editor {
            editor.clear()
            return this
        }

        override fun putLong(key: String, value: Long): SharedPreferences.Editor {
            editor.putString(encrypt(key), encrypt(serialize(value)))
            return this
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor {
            editor.putString(encrypt(key), encrypt(serialize(value)))
            return this
        }

        override fun remove(key: String): SharedPreferences.Editor {
            // The stored name is found by encrypting the key again, so this lookup, contains and
            // every getter rely on encrypt giving the same text for the same key each time.
            editor.remove(encrypt(key))
            return this
        }

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
            editor.putString(encrypt(key), encrypt(serialize(value)))
            return this
        }

        override fun putStringSet(key: String, values: MutableSet<String>?): SharedPreferences.Editor {
            editor.putString(encrypt(key), if(values != null) encrypt(serialize(values)) else null)
            return this
        }

        override fun commit(): Boolean {
            return editor.commit()
        }

        override fun apply() {
            editor.apply()
        }
    }

    override fun contains(key: String): Boolean {
        return sharedPreferences.contains(encrypt(key))
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {}
    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {}

    override fun getInt(key: String, defValue: Int): Int {
        val string = sharedPreferences.getString(encrypt(key), null) ?: return defValue
        return deserialize(string) ?: defValue
    }

    override fun getAll(): MutableMap<String, *> {
        val all = HashMap<String, Any?>()
        // Non-string entries are skipped, since the Editor writes every value with putString.
        for(e in sharedPreferences.all.filter { it.value is String }) {
            all[decrypt(e.key)] = if(e.value != null) autoDeserialize(e.value as String) else null
        }
        return all
    }

    override fun edit(): Editor {
        return Editor()
    }

    override fun getLong(key: String, defValue: Long): Long {
        val string = sharedPreferences.getString(encrypt(key), null) ?: return defValue
        return deserialize(string) ?: defValue
    }

    override fun getFloat(key: String, defValue: Float): Float {
        val string = sharedPreferences.getString(encrypt(key), null)
        return if(string != null) (deserialize(string) ?: defValue) ?: defValue else defValue
    }

    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? {
        val string = sharedPreferences.getString(encrypt(key), null)
        return if(string != null) deserialize(string) ?: defValues else defValues
    }

    override fun getString(key: String, defValue: String?): String? {
        val string = sharedPreferences.getString(encrypt(key), null)
        return if(string != null) deserialize(string) ?: defValue else defValue
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        val string = sharedPreferences.getString(encrypt(key), null) ?: return defValue
        return deserialize(string) ?: defValue
    }

    private fun autoDeserialize(string: String): Any {
        val decrypted = decrypt(string)
        // Splits at the first newline: the text before it is loaded with Class.forName and the
        // rest is parsed by Gson as that class, so each value comes back as the type it was
        // written with.
        val any: Any = Gson().fromJson(decrypted.subSequence(decrypted.indexOf("\n"), decrypted.length).toString(), Class.forName(decrypted.subSequence(0, decrypted.indexOf("\n")).toString()))
        return any
    }

    private inline fun <reified T> deserialize(string: String): T? {
        val decrypted = decrypt(string)
        // The stored class name is not used here; the JSON is parsed as the caller's type T, so a
        // mismatch between the put and get types is decided by Gson.
        return fromJson(Gson(), decrypted.subSequence(decrypted.indexOf("\n"), decrypted.length).toString())
    }

    private inline fun <reified T> deserialize(string: String, clazz: Class<T>): T? {
        val decrypted = decrypt(string)
        return fromJson(Gson(), decrypted.subSequence(decrypted.indexOf("\n"), decrypted.length).toString())
    }

    private inline fun <reified T> fromJson(gson: Gson, json: String): T? {
        // The anonymous TypeToken subclass keeps the full reified type, type arguments included,
        // so MutableSet<String> parses with String elements.
        return gson.fromJson<T?>(json, object: TypeToken<T>(){}.type)
    }

    private fun encrypt(payload: String): String {
        val cipher = MyAES.encrypt(ivAES.toByteArray(), keyAES.toByteArray(), payload.toByteArray())
        // Trim removes the line break that Base64.DEFAULT adds at the end, keeping stored key
        // names identical across calls.
        return String(Base64.encode(cipher, Base64.DEFAULT)).trim()
    }

    private fun decrypt(cipher: String): String {
        // A null result from MyAES.decrypt becomes an empty byte array, so the decrypted text is
        // then empty.
        val decrypted = MyAES.decrypt(ivAES.toByteArray(), keyAES.toByteArray(), Base64.decode(cipher, Base64.DEFAULT)) ?: ByteArray(0)
        return String(decrypted)
    }
}
