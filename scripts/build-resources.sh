#!/usr/bin/env bash
# Compiles src/main/res and the manifest into target/resources.apk with Debian's aapt2, giving each
# resource the number that src/main/java/radaee/pdf/R.java holds (R.java stays the compiled R).
set -euo pipefail
AAPT2=/usr/lib/android-sdk/build-tools/debian/aapt2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
T=target
mkdir -p "$T/tmp"

awk '
    /static final class/ { type = $5; sub(/\{.*/, "", type); next }
    /static final int / && type != "" && type != "styleable" && $0 !~ /\[\]/ {
        name = $5; value = $7; sub(/;.*/, "", value)
        printf "radaee.pdf:%s/%s = 0x%08x\n", type, name, value
    }' src/main/java/radaee/pdf/R.java | sort > "$T/stable-ids.txt"

rm -f "$T/res-compiled.zip"
"$AAPT2" compile --dir src/main/res -o "$T/res-compiled.zip"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
"$AAPT2" link -o "$T/resources.apk" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
    --stable-ids "$T/stable-ids.txt" --emit-ids "$T/emitted-ids.txt" "${assets[@]}" "$T/res-compiled.zip"

unknown=$(sort "$T/emitted-ids.txt" | comm -23 - "$T/stable-ids.txt")
if [ -n "$unknown" ]; then
    echo "res/ uses names or numbers that R.java does not hold:" >&2
    echo "$unknown" >&2
    exit 1
fi
