#!/bin/sh
set -e
npm i --no-save @capacitor/android@3.9.0
mvn -q dependency:copy-dependencies -DoutputDirectory=target/deps
C=node_modules/@capacitor/android/capacitor/src/main
T=target
P=com.getcapacitor.android
aapt2 compile --dir $C/res -o $T/deps/cap.zip
for a in $T/deps/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && aapt2 compile --dir $d/res -o $d.zip
  E=$E:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
done
aapt2 link -I $T/deps/android-all-*.jar --manifest src/main/AndroidManifest.xml --auto-add-overlay -A src/main/assets -A $C/assets -o $T/res.apk --java $T/gen --custom-package $P --extra-packages $P$E $T/deps/*.zip
javac -nowarn -d $T/classes -cp "$T/deps/*:$T/classes" $(find $C/java $T/gen src -name '*.java')
mkdir -p $T/classes/com/android/tools
echo android_resource_apk=$T/res.apk > $T/classes/com/android/tools/test_config.properties
java -cp "$T/deps/*:$T/classes" org.junit.runner.JUnitCore app.sense.mm.MainActivityTest
