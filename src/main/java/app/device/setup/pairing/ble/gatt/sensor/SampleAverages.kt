/*
 * Holds two arrays of three-axis samples and reduces each to a per-axis integer mean; openAverage
 * reads the primary array and closeAverage the secondary one.
 */
package app.device.setup.pairing.ble.gatt.sensor

class SampleAverages(val samplesPrimary: Array<Sample>, val samplesSecondary: Array<Sample>) {

    fun openAverage(): Sample {
        return average(samplesPrimary)
    }

    fun closeAverage(): Sample {
        return average(samplesSecondary)
    }

    fun average(samples: Array<Sample>): Sample {
        var totalX = 0
        var totalY = 0
        var totalZ = 0
        for (sample in samples) {
            totalX += sample.x
            totalY += sample.y
            totalZ += sample.z
        }
        // Integer division truncates toward zero, so x values 3 and 4 give 7 / 2 = 3; an empty
        // array divides by zero and throws ArithmeticException.
        return Sample(totalX / samples.size, totalY / samples.size, totalZ / samples.size)
    }

    companion object {
        /**
         * Equals 2250000.0, held as a Double.
         */
        val THRESHOLD = Math.pow(1500.0, 2.0)
        private val TAG = SampleAverages::class.java.simpleName
    }
}
