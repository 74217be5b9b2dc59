package com.garlania.calrotia.android.ui.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import b.h.b.a_2

import e.d.a.a.c.f_2
import e.d.a.a.d.c_2
import e.d.a.a.d.h_2
import e.d.a.a.e.i_2
import e.d.a.a.e.j_2

import j.c.a.b_2
import j.c.a.g_2
import j.c.a.h_2 as Days

import com.garlania.calrotia.android.R

import app.ui.chart.ChartDataHolder
import app.ui.chart.RoomAxisRenderer
import app.ui.chart.RoomSensorDataSet
import app.ui.chart.TimeAxisFormatter

import java.util.Collections

/**
 * 湿度・温度などのセンサーの推移をグラフ表示するViewです。
 */
class RoomSensorChart : f_2 {

    /**
     * Returns today's line color.
     *
     * @return today's line color
     */
    /**
     * Sets today's line color
     *
     * @param color color
     */
    var todayColor: Int
    /**
     * Returns yesterdays's line color.
     *
     * @return yesterdays's line color
     */
    /**
     * Sets yesterday's line color
     *
     * @param color color
     */
    var yesterdayColor: Int

    var valuesOffset: Int = 0
    /**
     * Sentinels: while no custom range is set, Math.max and Math.min in fitAxisToData always pick
     * the data values over them.
     */
    private var customMaximum = Integer.MIN_VALUE
    private var customMinimum = Integer.MAX_VALUE
    /**
     * Black until g() replaces it with the theme colour.
     */
    private var themeColor: Int = Color.BLACK

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {

        // 昨日の線の色
        this.yesterdayColor = Color.BLUE

        // 今日の線の色
        this.todayColor = Color.RED
    }

    /**
     * Sets custom range for sensor value.
     *
     * @param min min sensor value
     * @param max max sensor value
     */
    fun setCustomRange(max: Int, min: Int) {
        // The order here is max first, then min, the reverse of the parameter docs.
        this.customMaximum = max
        this.customMinimum = min
    }

    public override fun g() {
        super.g()

        themeColor = a_2.a(context, R.color.theme_roomSensor_summary_border)

        // 軸を設定・表示
        setDrawBorders(true)
        setBorderColor(themeColor)
        setGridBackgroundColor(themeColor)
        setDrawGridBackground(true)

        // ズームを無効に
        setScaleEnabled(false)
        setPinchZoom(false)

        // ユーザーの操作を無効
        setTouchEnabled(false)

        // データがないときの表示
        setNoDataText(context.getString(R.string.ui_noData))
        setNoDataTextColor(themeColor)

        // ズームを無効
        setPinchZoom(false)

        // グラフの説明文は無効
        setDescription(run {
            val d = c_2()
            d.g = ""
            d
        })

        // 凡例は非表示
        l.a = false

        // x軸 間隔は時間で 0 ~ 86400 秒が１日
        i.apply {
            ONE_DAY_SECOND.toFloat().also { secondsPerDay ->
                E = true
                F = secondsPerDay
                H = Math.abs(secondsPerDay - G)
                D = true
                G = 0f
                // Set again once G is 0, since the earlier assignment used the old G; with F at
                // 86400 this gives 86400.
                H = Math.abs(F - 0f)
            }
            p = 25
            s = false
            s = true
            t = false
            u = true
            M = h_2.a_2.BOTTOM
            j = themeColor
            g = TimeAxisFormatter()
        }
        ba = RoomAxisRenderer(r, i, W)

        // y軸を設定
        S.apply {
            t = true
            h = themeColor
            p = 5
            s = false
        }

        // 右側のy軸表示を無効にする
        T.a = false
    }


    /**
     * Only items whose day difference from now is 0 (today) or -1 (yesterday) are plotted, and all
     * others are dropped. Both series share the x range set in g(), so they overlay each other.
     */
    fun setSensorData(sensorData: List<ChartDataHolder.Item>) {
        // グラフの大きさを調整
        fitAxisToData(sensorData)

        // 現在日時
        val now = b_2.a(g_2.a())

        fitAxisToData(sensorData)

        // データの2次元配列
        val todaySet = ArrayList<i_2>()
        val yesterdaySet = ArrayList<i_2>()

        // データごとに処理
        for (item in sensorData) {
            val dateTime = item.createdAt.b(g_2.a())
            // 現在と何日違うか
            val diff = Days.a(now.l(), dateTime.l())
            // デバッグ用の文字列（出力はされない）
            String.format("%s %s %d", dateTime, now, diff.a)
            val value = item.value

            if (diff.a == -1) {
                // 昨日のデータ
                val xValue = dateTime.j().toFloat()
                yesterdaySet.add(i_2(xValue, value))
            }

            if (diff.a == 0) {
                // 今日のデータ
                val xValue = dateTime.j().toFloat()
                todaySet.add(i_2(xValue, value))
            }
        }

        // データセットを作成
        val dataSets = j_2()

        // 昨日の分
        if (yesterdaySet.size > 0) {
            Collections.reverse(yesterdaySet)
            val colorKey = context.getString(R.string.word_yesterday)
            val dataSet = RoomSensorDataSet(yesterdaySet, colorKey)
            dataSet.d(yesterdayColor)
            dataSet.N = false
            dataSets.a(dataSet)
            dataSets.i.add(dataSet)
        }

        // 今日分
        if (todaySet.size > 0) {
            Collections.reverse(todaySet)
            val colorKey = context.getString(R.string.word_today)
            val dataSet = RoomSensorDataSet(todaySet, colorKey)
            dataSet.d(todayColor)
            dataSets.a(dataSet)
            dataSets.i.add(dataSet)
        }

        // データをセット
        setData(dataSets)
    }

    /**
     * データに合わせてy軸の範囲と目盛り間隔を調整します。
     */
    fun fitAxisToData(dataSet: List<ChartDataHolder.Item>) {
        // On an empty list min and max keep their starting values, which are the sentinels when no
        // custom range is set.
        var min = customMinimum.toFloat()
        for (item in dataSet) {
            min = Math.min(item.value, min)
        }

        var max = customMaximum.toFloat()
        for (item in dataSet) {
            max = Math.max(item.value, max)
        }

        // Despite the names, maximum becomes the lower bound and minimum the upper one. With no
        // custom range, values 18.2 to 25.4 and valuesOffset 2 give 16.2 to 27.4.
        val maximum = Math.max(customMaximum.toFloat(), min - valuesOffset)
        val minimum = Math.min(customMinimum.toFloat(), max + valuesOffset)

        val axis = S
        // Bounds are rounded to whole numbers, so 16.2 gives 16 and 27.4 gives 27.
        val newMin = Math.round(maximum).toFloat()
        axis.D = true
        axis.G = newMin
        axis.H = Math.abs(axis.F - newMin)

        val newMax = Math.round(minimum).toFloat()
        axis.E = true
        axis.F = newMax
        // Set again now that F is updated, because the value computed in the G step used the old
        // F.
        axis.H = Math.abs(newMax - axis.G)

        // 目盛りが多すぎる場合は間隔を広げる
        if (axis.p.toFloat() < (minimum - maximum) / axis.q.toFloat()) {
            // With p at 5 from g(), the unrounded range 27.4 - 16.2 = 11.2 gives an interval of
            // ceil(2.24) = 3.
            axis.a(Math.ceil(((minimum - maximum) / axis.p).toDouble()).toFloat())
        }
    }

    companion object {

        val TAG = RoomSensorChart::class.java.simpleName
        /**
         * 86400, the upper end of the x axis set in g().
         */
        val ONE_DAY_SECOND = 24 * 60 * 60
    }
}
