/*
 * Pulls the three known fields out of the raw payment result map.
 */
package com.velmelix.article.utils.pay

/**
 * The map PayTask.payV2 answers: resultStatus ("9000" = paid), result and memo.
 */
class PayResult(rawResult: Map<String, String>?) {
    var resultStatus: String = ""
    var result: String = ""
    var memo: String = ""

    init {
        // A null map or a missing key leaves that field as an empty string, and any other key is
        // ignored.
        rawResult?.forEach { (key, value) ->
            when (key) {
                "resultStatus" -> resultStatus = value
                "result" -> result = value
                "memo" -> memo = value
            }
        }
    }

    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
