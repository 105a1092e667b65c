package com.belrilix.app

import android.app.Application

class App : Application()
