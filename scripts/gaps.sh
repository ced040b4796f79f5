#!/bin/sh
# Compiles every file and lists what is still missing:
# <build folder>/gaps/errors.txt holds each javac error once (its symbol and location on the same
# line), <build folder>/gaps/by-file.txt the count per file.
#   sh scripts/gaps.sh [build folder, default target]
T=${1:-target}
mkdir -p $T/gaps
mvn -B -ntp -Dbuild.dir=$T compile > $T/gaps/build.log 2>&1
awk -v base="$(pwd)/" '
  /^\[ERROR\] \/.*\.java:\[/ { if (e != "") print e; e = substr($0, 9); sub(base, "", e); next }
  /^  (symbol|location|required|found|reason):/ && e != "" { sub(/^ +/, " "); e = e " |" $0; next }
  /BUILD FAILURE/ { exit }
  { if (e != "") print e; e = "" }
  END { if (e != "") print e }' $T/gaps/build.log | sort -u > $T/gaps/errors.txt
sed 's/:\[.*//' $T/gaps/errors.txt | sort | uniq -c | sort -rn > $T/gaps/by-file.txt
echo "$(wc -l < $T/gaps/errors.txt) errors in $(wc -l < $T/gaps/by-file.txt) files: $T/gaps/errors.txt, $T/gaps/by-file.txt"
