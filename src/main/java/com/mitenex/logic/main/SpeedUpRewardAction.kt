/*
 * Function object asking AdManager to preload the speed_up_offer_reward placement on every run;
 * one copy is kept in instance.
 */
package com.mitenex.logic.main

import lib.core.common.ads.AdManager

class SpeedUpRewardAction : () -> Unit {
    override fun invoke() {
        AdManager.preload("speed_up_offer_reward")
    }

    companion object {
        val instance = SpeedUpRewardAction()
    }
}
