package com.garlania.calrotia.android.ui.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Days

import com.garlania.calrotia.android.R

import app.ui.chart.ChartDataHolder
import app.ui.chart.RoomAxisRenderer
import app.ui.chart.RoomSensorDataSet
import app.ui.chart.TimeAxisFormatter

import java.util.Collections

/**
 * 湿度・温度などのセンサーの推移をグラフ表示するViewです。
 */
class RoomSensorChart : LineChart {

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
    private var customMinimum = Integer.MIN_VALUE
    private var customMaximum = Integer.MAX_VALUE
    /**
     * Black until init() replaces it with the theme colour.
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
    fun setCustomRange(min: Int, max: Int) {
        this.customMinimum = min
        this.customMaximum = max
    }

    public override fun init() {
        super.init()

        themeColor = ContextCompat.getColor(context, R.color.theme_roomSensor_summary_border)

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
            val d = Description()
            d.text = ""
            d
        })

        // 凡例は非表示
        legend.isEnabled = false

        // x軸 間隔は時間で 0 ~ 86400 秒が１日
        xAxis.apply {
            ONE_DAY_SECOND.toFloat().also { secondsPerDay ->
                setAxisMaximum(secondsPerDay)
                setAxisMinimum(0f)
            }
            setLabelCount(25, true)
            setDrawGridLines(false)
            setDrawAxisLine(true)
            position = XAxis.XAxisPosition.BOTTOM
            axisLineColor = themeColor
            valueFormatter = TimeAxisFormatter()
        }
        setXAxisRenderer(RoomAxisRenderer(viewPortHandler, xAxis, getTransformer(YAxis.AxisDependency.LEFT)))

        // y軸を設定
        axisLeft.apply {
            setDrawGridLines(true)
            gridColor = themeColor
            setLabelCount(5)
        }

        // 右側のy軸表示を無効にする
        axisRight.isEnabled = false
    }


    /**
     * Only items whose day difference from now is 0 (today) or -1 (yesterday) are plotted, and all
     * others are dropped. Both series share the x range set in init(), so they overlay each other.
     */
    fun setSensorData(sensorData: List<ChartDataHolder.Item>) {
        // グラフの大きさを調整
        fitAxisToData(sensorData)

        // 現在日時
        val now = DateTime.now(DateTimeZone.getDefault())

        fitAxisToData(sensorData)

        // データの2次元配列
        val todaySet = ArrayList<Entry>()
        val yesterdaySet = ArrayList<Entry>()

        // データごとに処理
        for (item in sensorData) {
            val dateTime = item.dateTime.withZone(DateTimeZone.getDefault())
            // 現在と何日違うか
            val diff = Days.daysBetween(now.toLocalDate(), dateTime.toLocalDate())
            // デバッグ用の文字列（出力はされない）
            String.format("%s %s %d", dateTime, now, diff.days)
            val value = item.value

            if (diff.days == -1) {
                // 昨日のデータ
                val xValue = dateTime.secondOfDay.toFloat()
                yesterdaySet.add(Entry(xValue, value))
            }

            if (diff.days == 0) {
                // 今日のデータ
                val xValue = dateTime.secondOfDay.toFloat()
                todaySet.add(Entry(xValue, value))
            }
        }

        // データセットを作成
        val dataSets = LineData()

        // 昨日の分
        if (yesterdaySet.size > 0) {
            Collections.reverse(yesterdaySet)
            val colorKey = context.getString(R.string.word_yesterday)
            val dataSet = RoomSensorDataSet(yesterdaySet, colorKey)
            dataSet.setColor(yesterdayColor)
            dataSet.setDrawCircles(false)
            dataSets.addDataSet(dataSet)
        }

        // 今日分
        if (todaySet.size > 0) {
            Collections.reverse(todaySet)
            val colorKey = context.getString(R.string.word_today)
            val dataSet = RoomSensorDataSet(todaySet, colorKey)
            dataSet.setColor(todayColor)
            dataSets.addDataSet(dataSet)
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
        var min = customMaximum.toFloat()
        for (item in dataSet) {
            min = Math.min(item.value, min)
        }

        var max = customMinimum.toFloat()
        for (item in dataSet) {
            max = Math.max(item.value, max)
        }

        // The custom range bounds the axis. With no custom range, values 18.2 to 25.4 and
        // valuesOffset 2 give 16.2 to 27.4.
        val minimum = Math.max(customMinimum.toFloat(), min - valuesOffset)
        val maximum = Math.min(customMaximum.toFloat(), max + valuesOffset)

        val axis = axisLeft
        // Bounds are rounded to whole numbers, so 16.2 gives 16 and 27.4 gives 27.
        val newMin = Math.round(minimum).toFloat()
        axis.setAxisMinimum(newMin)

        val newMax = Math.round(maximum).toFloat()
        axis.setAxisMaximum(newMax)

        // 目盛りが多すぎる場合は間隔を広げる
        if (axis.labelCount.toFloat() < (maximum - minimum) / axis.granularity) {
            // With the label count at 5 from init(), the unrounded range 27.4 - 16.2 = 11.2 gives an interval of
            // ceil(2.24) = 3.
            axis.granularity = Math.ceil(((maximum - minimum) / axis.labelCount).toDouble()).toFloat()
        }
    }

    companion object {

        val TAG = RoomSensorChart::class.java.simpleName
        /**
         * 86400, the upper end of the x axis set in init().
         */
        val ONE_DAY_SECOND = 24 * 60 * 60
    }
}
