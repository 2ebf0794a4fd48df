package com.example.open_main.activity

import com.blankj.utilcode.util.SPUtils
import com.example.common.MyApplication
import com.example.support.Backend
import com.example.support.resetApp
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL

/**
 * Logs a student in through the stand-in's sso/student/accountLogin (a new account when [create],
 * else a seeded one),
 * and stores what the app's login stores.
 */
fun loginStudent(phone: String, create: Boolean = true) {
    resetApp()
    if (create) Backend.server.addAccount(phone, "abc123")
    val data = postForm("sso/student/accountLogin", "telephone=$phone&password=" + if (create) "abc123" else "123456")
    val student = data.getAsJsonObject("studentDTO")
    SPUtils.getInstance().put("token", data.get("token").asString)
    SPUtils.getInstance().put("student_id", student.get("id").asString)
    SPUtils.getInstance().put("student_name", student.get("realname").asString)
    SPUtils.getInstance().put("IS_OVERDUE", student.get("isOverdue").asString)
    SPUtils.getInstance().put("SUITE_END_TIME", student.get("suiteEndTime").asString)
    MyApplication.clearToken()
}

/** A form POST to the stand-in with the stored token, as the app sends it; answers the reply's data. */
fun postForm(path: String, form: String): com.google.gson.JsonObject {
    val connection = URL(Backend.server.baseUrl() + path).openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    connection.setRequestProperty("token", SPUtils.getInstance().getString("token"))
    connection.outputStream.use { it.write(form.toByteArray()) }
    val reply = JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject
    return reply.get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: reply
}
