/*
 * Builds a product-key entry control: six five-character text fields in a row, with " - " labels
 * between them. Each field's filter strips everything but ASCII letters and digits and uppercases
 * the rest. When a paste overflows a field whose cursor is at its end, the filter pushes the
 * surplus into the next field, which can cascade down the chain. Backspace in an empty field
 * returns focus to the field before it, and every edit reports the six fields, joined without
 * separators, to the listener.
 */
package zenbemex

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.math.min

class ProductKeyView : LinearLayout {
    private val editTextQuantity = 6
    private val maxTextLength = 5
    /**
     * Filled one field per loop pass; the filter, key listener and watcher index neighbouring
     * fields through it, and all six exist only once initialize has returned.
     */
    private val editTexts: ArrayList<EditText> = arrayListOf()
    private var onTextChangedListener: OnTextChangedListener? = null
    /**
     * Total characters across all fields, 6 × 5 = 30; the dash separators are not counted.
     */
    public val maxLength = editTextQuantity * maxTextLength

    constructor (context: Context?) : super(context) {
        initialize()
    }

    constructor (context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    constructor (context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize()
    }

    private fun initialize() {
        descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS

        // Each pass captures i as that field's position for its handlers, then adds a label after
        // every field except the last, giving five labels between six fields.
        for (i in 0 until editTextQuantity) {
            val editText = EditText(context)
            addView(editText)
            editText.filters = arrayOf<InputFilter>(object : InputFilter {
                override fun filter(
                    source: CharSequence,
                    start: Int,
                    end: Int,
                    dest: Spanned,
                    dstart: Int,
                    dend: Int,
                ): CharSequence {
                    // Characters outside A–Z, a–z and 0–9 are removed before any length check, so
                    // a pasted "ab-12" counts as four characters.
                    val str = source.replace(Regex("[^a-zA-Z0-9]"), "").uppercase()
                    var result = ""

                    // Overflow is passed on only from fields that have a successor; overflow in
                    // the last field falls through to the truncating branch below.
                    if (str.length + dest.length > maxTextLength && i < editTextQuantity - 1) {
                        // what to put in filtered editText
                        if (dstart == dest.length) {
                            // Example: pasting "abcdefg" into an empty first field with an empty
                            // second gives str "ABCDEFG" (7 > 5) and nextText = str.substring(5,
                            // 7) = "FG". The second field is set to "FG" through its own filter,
                            // and the first keeps "ABCDE". When the cursor is not at the field's
                            // end, this branch is skipped, result stays empty and the whole input
                            // is dropped.
                            var nextText = str.substring(maxTextLength - dstart, str.length)
                            if (editTexts[i + 1].text.isNotEmpty()) nextText =
                                nextText.substring(
                                    0,
                                    min(
                                        str.length,
                                        maxTextLength - editTexts[i + 1].text.length
                                    ) - 1
                                )
                            // insert to nextEditText
                            editTexts[i + 1].setText(
                                SpannableStringBuilder("" + nextText + editTexts[i + 1].text)
                            )
                            // The successor is read after setText, so its text already contains
                            // nextText. In the example, "FG" + "FG" is 4 ≤ 5, so focus moves to
                            // the second field with the cursor at 2.
                            if ((nextText + editTexts[i + 1].text).length <= maxTextLength) {
                                editTexts[i + 1].requestFocus()
                                editTexts[i + 1].setSelection(min(nextText.length, maxTextLength))
                            }
                            // Keeps the leading characters that fit in the room left; dstart
                            // equals the current length here.
                            result = str.substring(0, maxTextLength - dstart)
                        }
                    } else {
                        // Covers input that fits, and overflow in the last field. For example,
                        // "XYZ" typed into a last field holding "ABCD" keeps only "X".
                        result = str.substring(0, min(str.length, maxTextLength - dest.length))
                    }
                    return result
                }
            })

            editText.setOnKeyListener { v: View, keyCode: Int, keyEvent: KeyEvent ->
                var consumed = false
                if (keyCode == KeyEvent.KEYCODE_DEL)
                    if (keyEvent.action == KeyEvent.ACTION_DOWN)
                        // Only a DEL press on ACTION_DOWN in an empty field other than the first
                        // is consumed; any other key reaches the field normally.
                        if (i != 0 && (v as EditText).text.isEmpty()) {
                            consumed = true
                            Log.e("nKeyListener", "hi")
                            editTexts[i - 1].requestFocus()
                        }
                consumed   // true only when focus moved back to the previous field
            }

            editText.hint = "XXXXX"
            editText.typeface = Typeface.MONOSPACE
            editText.inputType =
                (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)

            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int,
                ) {
                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int,
                ) {
                }

                // Runs for each field whose text changes, so a cascaded paste reports the key once
                // per field it touches.
                override fun afterTextChanged(p0: Editable?) {
                    var text = ""
                    for (j in 0 until editTextQuantity) {
                        text += editTexts[j].text
                    }
                    onTextChangedListener?.onTextChanged(text)
                }
            })

            editTexts.add(editText)

            if (i < editTextQuantity - 1) {
                val textView = TextView(context)
                textView.text = " - "
                addView(textView)
            }
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        for (editText in editTexts) {
            editText.isEnabled = enabled
        }
    }

    interface OnTextChangedListener {
        fun onTextChanged(s: String)
    }

    public fun setOnTextChangedListener(onTextChangedListener: OnTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener
    }

    /**
     * Expects at least six entries, since a shorter list throws IndexOutOfBoundsException. Each
     * entry is cut to five characters and then passes through the field's filter.
     */
    public fun putTexts(arrayList: ArrayList<String>) {
        for (i in 0 until editTextQuantity)
            editTexts[i].setText(
                SpannableStringBuilder(
                    arrayList[i].substring(
                        0,
                        min(arrayList[i].length, maxTextLength)
                    )
                )
            )
    }

    public fun getTexts(): ArrayList<String> {
        val returnTexts = ArrayList<String>()
        for (i in 0 until editTextQuantity)
            returnTexts.add(editTexts[i].text.toString())
        return returnTexts
    }

    /**
     * Puts '-' between neighbours but not after the last. Full fields give 35 characters, like
     * "AAAAA-BBBBB-CCCCC-DDDDD-EEEEE-FFFFF", and all-empty fields give "-----".
     */
    public fun getFormatString(): String {
        return editTexts
            .foldIndexed(StringBuilder()) { index, stringBuilder, editText ->
                stringBuilder.append(editText.text.toString())
                if (index != editTexts.size - 1)
                    stringBuilder.append('-')
                stringBuilder
            }
            .toString()
    }


}
