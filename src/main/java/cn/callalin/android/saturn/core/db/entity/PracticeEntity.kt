/*
 * Data record for one practice attempt: question id, record time, duration, and kemu style.
 */
package cn.callalin.android.saturn.core.db.entity

import cn.callalin.android.core.db.IdEntity

data class PracticeEntity(
     var questionId: Int = 0,

     var recordTime: Long = 0,

     var duration: Long = 0,

     var kemuStyle: String? = null
): IdEntity()
