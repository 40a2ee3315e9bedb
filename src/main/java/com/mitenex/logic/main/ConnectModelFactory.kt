/*
 * Function object returning whatever ConnectModel.instance() gives on each call; one ready factory
 * sits in the companion's instance field.
 */
package com.mitenex.logic.main

import com.mitenex.logic.main.model.ConnectModel

class ConnectModelFactory : () -> ConnectModel {
    override fun invoke(): ConnectModel {
        return ConnectModel.instance()
    }

    companion object {
        val instance = ConnectModelFactory()
    }

}
