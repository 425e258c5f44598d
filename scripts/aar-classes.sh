#!/usr/bin/env bash
# Puts the classes.jar of each aar that Robolectric needs on a plain path: target/aar/NAME.jar.
set -euo pipefail
cd target/aar
for aar in *.aar; do
    name=${aar%.aar}
    rm -rf "$name.d" && mkdir "$name.d"
    (cd "$name.d" && jar xf "../$aar" classes.jar)
    mv "$name.d/classes.jar" "$name.jar"
    rm -rf "$name.d"
done
