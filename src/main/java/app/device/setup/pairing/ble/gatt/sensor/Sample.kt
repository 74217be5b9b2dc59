/*
 * Mutable three-axis integer reading, averaged per axis by SampleAverages.
 */
package app.device.setup.pairing.ble.gatt.sensor

class Sample(var x: Int, var y: Int, var z: Int)
