/*
 * Collects identifiers from the device and returns them as a map of four strings: a CPU id packed
 * from /proc/cpuinfo fields, the hardware serial or ANDROID_ID, the build fingerprint and the
 * network interfaces' hardware addresses. getEnvironmentInfo is the only public entry that gathers
 * them, and each private getter reads its source on every call without caching. generateUUID is
 * independent of the others and returns a new random value each time.
 */
package tw.taldavik.cert.cert

import android.content.Context
import android.os.Build
import android.provider.Settings

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.net.NetworkInterface
import java.util.Collections
import java.util.Comparator
import java.util.HashMap
import java.util.Locale
import java.util.UUID

class EnvironmentInfoUtil {

    companion object {

        @JvmStatic
        fun generateUUID(): String = UUID.randomUUID().toString()


        @JvmStatic
        fun getEnvironmentInfo(context: Context): Map<String, String> {
            // The keys are fixed and each getter fills exactly one, so the map always has four
            // entries whatever the getters return.
            val map: MutableMap<String, String> = HashMap()
            map["cpu_id"] = getCPU()
            map["mb_id"] = getAndroidID(context)
            map["hdd_id"] = getHDD()
            map["mac"] = getMac()
            return map
        }

        /**
         * Each of these keys must match the text before the colon in a /proc/cpuinfo line exactly,
         * after trimming, for its field to count.
         */
        private var cpu_imp = "CPU implementer"
        private var cpu_arch = "CPU architecture"
        private var cpu_part = "CPU part"
        private var cpu_rev = "CPU revision"
        private var cpu_var = "CPU variant"

        // Packs the CPU fields from /proc/cpuinfo into one id, returned as upper-case hex
        private fun getCPU(): String {
            // Stays 0 when the file is missing or no key matches, so the result is then "0".
            var cpuid = 0
            if (File("/proc/cpuinfo").exists()) {
                try {
                    BufferedReader(FileReader(File("/proc/cpuinfo"))).use { bufferedReader ->
                        for (line in bufferedReader.lineSequence()) {
                            val data: List<String> = line.split(":")
                            if (data.size > 1) {
                                val key = data[0].trim { it <= ' ' }
                                val `val` = data[1].trim { it <= ' ' }
                                if (key == cpu_imp) {
                                    // Integer.decode accepts both "0x41" and "8" forms. Tracing
                                    // implementer 0x41, architecture 8, variant 0x1, part 0xd03
                                    // and revision 4 gives 0x41000000 | 0x800000 | 0x10000 |
                                    // 0xD030 | 4 = 0x4181D034, returned as "4181D034". Every core
                                    // repeats these lines, and OR-ing identical values again
                                    // leaves the id unchanged.
                                    cpuid = cpuid or (Integer.decode(`val`) shl 24)
                                } else if (key == cpu_arch) {
                                    cpuid = cpuid or (Integer.decode(`val`) shl 20)
                                } else if (key == cpu_var) {
                                    cpuid = cpuid or (Integer.decode(`val`) shl 16)
                                } else if (key == cpu_part) {
                                    cpuid = cpuid or (Integer.decode(`val`) shl 4)
                                } else if (key == cpu_rev) {
                                    cpuid = cpuid or Integer.decode(`val`)
                                }
                            }
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            val s = Integer.toHexString(cpuid)
            return s.uppercase(Locale.getDefault())
        }

        // Uses the serial number, or the ANDROID_ID when the serial is unknown
        private fun getAndroidID(context: Context): String {
            var id: String
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                id = Build.getSerial()
            }
            else {
                id = Build.SERIAL
            }
            // Only the exact lower-case string "unknown" triggers the ANDROID_ID fallback.
            if (id.equals(unknown)) {
                val string = Settings.Secure.getString(context.contentResolver,
                        Settings.Secure.ANDROID_ID)
                id = string.uppercase(Locale.getDefault())
            }
            return id
        }

        private var unknown = "unknown"

        private fun getHDD(): String {
            return Build.FINGERPRINT
        }

        private fun getMac(): String {
            try {
                val all = Collections.list(NetworkInterface.getNetworkInterfaces())
                // Sorting by interface name keeps the output order the same whatever order the
                // system enumerates the interfaces in.
                Collections.sort(all, Comparator { a, b -> a.name.compareTo(b.name) })
                val res = StringBuilder()
                for (nif in all) {
                    val addr = nif.hardwareAddress
                    // Interfaces without a hardware address are left out entirely.
                    if (addr == null) continue

                    res.append(nif.name).append(":")
                    for (b in addr) {
                        // Each byte becomes exactly two upper-case hex digits, so an entry reads
                        // as the name, a colon and the address digits without separators.
                        res.append(String.format("%02X", b))
                    }
                    res.append(" ")
                }
                if (!res.isEmpty()) {
                    // Removes the trailing space after the last entry. With no qualifying
                    // interface the result is the empty string.
                    res.deleteCharAt(res.length - 1)
                }
                return res.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure while listing interfaces returns this fixed value instead of
                // throwing.
                return "na:020000000000"
            }
        }
    }


}
