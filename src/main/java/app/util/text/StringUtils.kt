/*
 * Stateless helpers for building strings with StringBuilder and concatenation, plus a few small
 * map, UI and Bolts conveniences. The builder-returning variants let callers keep appending, while
 * the rest return a finished String; the event classes' toString methods pair newBuilderWith with
 * appendObjectAndString.
 */
package app.util.text

import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.app.AppCompatActivity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import bolts.Task
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import org.xmlpull.v1.XmlPullParser

object StringUtils {
    /**
     * Runs body with the character at index i as its receiver and returns body's result; an index
     * outside the sequence throws IndexOutOfBoundsException.
     */
    inline fun CharSequence.applyToCharAt(i: Int, body: Char.() -> Any?) = body(this[i])
    fun newBuilderIntSuffix(prefix: String, n: Int, suffix: String) = StringBuilder().append(prefix).append(n).append(suffix)!!
    fun newBuilderWith(prefix: String) = StringBuilder().append(prefix)!!
    /**
     * cap only sets the initial capacity; longer content still grows the builder.
     */
    fun newBuilderFour(
        cap: Int,
        prefix: String,
        a: String,
        b: String,
        suffix: String
    ) =
        StringBuilder(cap).append(prefix).append(a).append(b).append(suffix)!!

    /**
     * The end index is base + length while start is given separately; for example, on abcdef with
     * base 2, length 3 and start 1 the result is subSequence(1, 5), which is bcde.
     */
    fun subSequenceText(base: Int, length: Int, text: CharSequence, start: Int) =
        text.subSequence(start, base + length).toString()

    /**
     * There is no clamping: percent 0.75, start 0.5, distance 200 and min 10 give 0.25 * 200 + 10
     * = 60, and a percent below start falls under min.
     */
    fun lerp(
        percent: Float,
        start: Float,
        distance: Float,
        min: Float
    ) = (percent - start) * distance + min

    /**
     * A null other counts as the four-character text null, so textLengthPlus(null, 1) is 5.
     */
    inline fun textLengthPlus(
        other: Any?,
        int: Int
    ) = other.toString().length + int

    inline fun logConcat(
        prefix: String,
        value: Any?
    ) {
        val message = prefix + value
    }

    /**
     * Stores pair.second under key, replacing any earlier value, and returns first + second, which
     * wraps on Int overflow.
     */
    inline fun putSecondAndSum(
        pair: Pair<*, *>,
        map: MutableMap<Any?, Any?>,
        key: Any?,
        first: Int,
        second: Int
    ): Int {
        map.put(key, pair.second)
        return first + second
    }

    inline fun RecyclerView.appendRecyclerText(builder: StringBuilder) = builder.append(this.toString()).toString()

    /**
     * Puts a fresh empty list under key, replacing any existing value, and returns that same list.
     */
    inline fun putNewList(map: MutableMap<Any?, Any?>, key: Any?) = ArrayList<Any?>().also {
        map.put(key, it)
    }

    inline fun newBuilderObjectSuffix(
        prefix: String,
        args: Any?,
        suffix: String
    ) = StringBuilder().append(prefix).append(args).append(suffix)

    /**
     * Does nothing when there is no support action bar or getTabAt yields null.
     */
    fun setNthItemAndRefresh(activity: AppCompatActivity, nth: Int) {
        activity.supportActionBar?.getTabAt(nth)?.select()
    }

    fun checkFormatted(obj: Array<Any?>, size: Int, format: String, expression: String) {
        String.format(format, *Arrays.copyOf(obj, size))
    }


    fun concatInt(a: String, b: Int): String = a + b
    fun concatIntSuffix(a: String, b: Int, suffix: String): String = a + b + suffix
    fun concatObject(a: String, b: Any?): String = a + b
    fun concatObjectSuffix(a: String, b: Any?, suffix: String): String = a + b + suffix
    fun concatStrings(a: String, b: String): String = a + b
    fun concatThreeStrings(a: String, b: String, c: String): String = a + b + c
    fun concatFourToString(
        cap: Int,
        prefix: String,
        a: String,
        b: String,
        suffix: String
    ): String = StringBuilder(cap).append(prefix).append(a).append(b).append(suffix).toString()


    inline fun concatWithCapacity(
        cap: Int,
        a: String,
        b: String
    ) = StringBuilder(cap).append(a).append(b).toString()

    fun concatThreeWithCapacity(
        cap: Int,
        a: String,
        b: String,
        c: String
    ) = StringBuilder(cap).append(a).append(b).append(c).toString()

    /**
     * Appends to, and so mutates, the passed builder, then returns its whole contents rather than
     * only the appended part.
     */
    fun appendObjectAndString(
        builder: StringBuilder,
        first: Any?,
        suffix: String
    ): String = builder.append(first).append(suffix).toString()

    fun appendTwoStrings(builder: StringBuilder, a: String, b: String) =
        builder.append(a).append(b).toString()

    fun appendParserPosition(
        parser: XmlPullParser,
        builder: StringBuilder,
        suffix: String,
    ) = builder.append(parser.positionDescription).append(suffix).toString()

    /**
     * Returns an already faulted Task whose error is an IOException carrying message.
     */
    fun ioErrorTask(
        message: String,
        expression: String
    ): Task<Any?> = Task.forError(IOException(message))

    /** Shows the string as a short toast; posted to the UI thread, so any thread may call it. */
    fun showText(context: Context, resId: Int) {
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, resId, Toast.LENGTH_SHORT).show() }
    }
}
