#!/bin/sh
# Unpacks the support libraries' AARs into the class folders and runs Debian's aapt, which makes
# R.java for the app and the AARs and the resource apk that Robolectric loads. Also makes the
# stand-in backend's keystore (the tests' trust store).
# Arguments: project dir, build dir, keystore password.
set -e
base=$1
target=$2
cd "$target"
mkdir -p classes test-classes generated-sources/r aar-x
res=""
packages=""
for scope in compile test; do
    [ -d "aar/$scope" ] || continue
    out=classes
    [ "$scope" = test ] && out=test-classes
    for aar in aar/$scope/*.aar; do
        name=$(basename "$aar" .aar)
        dir=aar-x/$name
        rm -rf "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
        if [ "$scope" = compile ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res="$res -S $dir/res"
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
            packages="${packages:+$packages:}$pkg"
        fi
    done
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" $res \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    --extra-packages "$packages" -F resources.ap_
if [ ! -f backend.p12 ]; then
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example \
        -ext SAN=dns:videos.example,dns:api.example,dns:regional.media.example,dns:media.example \
        -storetype PKCS12 -keystore backend.p12 -storepass "$3" -keypass "$3" >/dev/null 2>&1
fi
