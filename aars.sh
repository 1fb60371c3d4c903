#!/bin/sh
# Android libraries come as .aar archives, which Maven can't put on a classpath. This unpacks each
# one that the build copied into target/aars: its classes join the program's own in
# target/classes, and aapt compiles its resources with the program's, writing the R class of the
# program, of its packages that name R, and of each library that has resources.
set -e
cd "$(dirname "$0")"
top=$(pwd)
mkdir -p target/classes target/generated-sources/r
res="-S src/main/res"
packages="com.my.ifly.mrgsserviceimpl:com.my.ifly.mcsocialserviceimpl:com.my.ifly.obbdownloaderimpl"
for aar in target/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$top/$aar")
    (cd target/classes && jar xf "$top/$dir/classes.jar")
    # The support library's resources clash with androidx.core's (the same attributes in other
    # formats); the support classes used here read none of them.
    if [ -d "$dir/res" ] && [ "${dir##*/}" != support-compat-28.0.0 ]; then
        res="$res -S $dir/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    fi
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml $res \
    -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_ --extra-packages "$packages"
