package com.obrevo.protocol.model.base

/** Common parent of the models parsed from, or sent as, protocol frames. */
abstract class BaseDataModel
