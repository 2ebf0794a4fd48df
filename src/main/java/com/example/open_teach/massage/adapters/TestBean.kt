package com.example.open_teach.massage.adapters

/**
 * Element type of CustomerServiceAgentActivity's unused data list.
 */
class TestBean
