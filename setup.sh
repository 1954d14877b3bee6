#!/bin/sh
# Machine-level preparation for `mvn -B test` (run once, as root, before the build):
# Debian's aapt (v1) and the framework-res.apk it links against.
set -e
if [ ! -x /usr/bin/aapt ] || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update && apt-get install -y aapt android-framework-res
fi
