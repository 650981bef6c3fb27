package app.config

/** The torch switch (ActionClickListener kind 0) belongs to the scan screen's base activity. */
typealias SwitchHolder = config.ConfigActivity
