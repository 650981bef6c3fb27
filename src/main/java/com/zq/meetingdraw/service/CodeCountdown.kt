package com.zq.meetingdraw.service

/** The verification-code countdown under the name the account pages use. */
typealias CodeCountdown = CodeTimer
