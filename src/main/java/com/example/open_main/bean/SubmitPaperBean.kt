package com.example.open_main.bean

/**
 * Reply of saveExamPaper; the app only needs to know that it arrived.
 */
class SubmitPaperBean
