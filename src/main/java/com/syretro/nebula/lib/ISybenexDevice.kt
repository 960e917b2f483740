/*
 * Empty interface with no members, so implementing it adds no obligations.
 */
package com.syretro.nebula.lib

interface ISybenexDevice {}
