#!/usr/bin/env bash
# Build step (run by maven-antrun in generate-sources): unpacks the aar and apklib
# archives that maven-dependency-plugin copied to target/aar, then makes R with aapt.
set -euo pipefail
T=target
mkdir -p $T/unpacked $T/classes $T/test-classes $T/generated-sources/r
res_dirs=()
for a in $T/aar/*.aar $T/aar/*.apklib; do
    [ -e "$a" ] || continue
    name=$(basename "$a")
    dir=$T/unpacked/${name%.*}
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$a" -d "$dir"
    fi
    [ -d "$dir/res" ] && [ "${name%.apklib}" = "$name" ] && res_dirs+=(-S "$dir/res")
    case "$name" in
        androidx.test*) out=$T/test-classes ;;
        *) out=$T/classes ;;
    esac
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -e "$j" ] && { unzip -qo "$j" -d "$out" -x "META-INF/*" 2>/dev/null || [ $? -eq 11 ]; }
    done
done
# the pull-to-refresh apklib: its sources are compiled with the app
lib=$(ls -d $T/unpacked/com.github.chrisbanes.pulltorefresh* | head -1)
if [ ! -d $T/apklib/src ]; then
    mkdir -p $T/apklib && cp -r "$lib/src" $T/apklib/src
    grep -rl 'FloatMath' $T/apklib/src | xargs -r sed -i -e 's/FloatMath\.floor(/(float) Math.floor(/g' -e '/import android.util.FloatMath;/d'
fi
res_dirs+=(-S "$lib/res")
[ -d src/main/assets ] && res_dirs+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_dirs[@]}" \
    --extra-packages cc.md.suqian:com.handmark.pulltorefresh.library:android.support.compat:android.support.mediacompat:android.support.v7.recyclerview:android.support.coordinatorlayout \
    -J $T/generated-sources/r -F $T/resources.ap_
