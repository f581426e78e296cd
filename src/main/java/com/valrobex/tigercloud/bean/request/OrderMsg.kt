package com.valrobex.tigercloud.bean.request

/**
 * Unset fields keep their defaults (empty string, zero or empty list), never null.
 */
class OrderMsg {
    var orderSource: String = ""//订单来源
    var userId: Int = 0//用户ID
    var gradeId: Int = 0//年级ID
    var gradeName: String = ""//年级名称
    var studName: String = ""//学生姓名
    var phone: String = ""//电话
    var payType: String = ""//支付方式
    var orderType: String = ""//订单类型
    var orderMoney: Int = 0//订单金额
    var classId: Int = 0//班级ID
    var className: String = ""//班级名称
    var productId = ""//商品ID
    var speciesId = 0//产品品类
    var purchaserId: Int = 0//购买方用户ID
    var payer: String = ""//购买方用户名
    var list: List<FamilyMsg> = ArrayList()//亲友信息


    /**
     * User IDs here are strings, unlike the Int IDs of the order.
     */
    data class FamilyMsg(
        val accepterPhone: String,//受赠人手机号
        val accepterUserId: String,//受赠人userId
        val amount: Int,//金额
        val purchaserId: String,//赠送人userId
        val reText: String?//备注
    )

    var amount: Int = 0//赠送金额
}
