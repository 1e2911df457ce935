#!/usr/bin/env python3
"""Works out pom.xml's lists of files not built yet: compiles src/main/java with stubs/ and the R classes
(Kotlin, then Java, then the tests), drops the files with errors until what is left compiles, and prints
where it left the lists and each dropped file's first error (reasons.tsv).
usage: scripts/build_lists.py REPO [--write-pom]"""
import os, re, subprocess, sys, shutil, collections
repo=os.path.abspath(sys.argv[1]); write='--write-pom' in sys.argv
os.chdir(repo)
W='/tmp/fixpoint-'+str(os.getpid()); os.makedirs(W)
M2=os.path.expanduser('~/.m2/repository')
open(W+'/kc.xml','w').write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>t</groupId><artifactId>kc</artifactId><version>1</version><dependencies><dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId><version>1.9.24</version></dependency></dependencies></project>')
subprocess.run(['mvn','-q','-f',W+'/kc.xml','dependency:build-classpath','-Dmdep.outputFile='+W+'/kc.cp'],check=True,capture_output=True)
kc=open(W+'/kc.cp').read().strip()
subprocess.run(['mvn','-q','dependency:build-classpath','-Dmdep.outputFile='+W+'/jar.cp','-DincludeScope=compile'],check=True,capture_output=True)
jarcp=open(W+'/jar.cp').read().strip()
pom=open('pom.xml').read()
aarcp=re.search(r'<aar.classpath>(.*)</aar.classpath>',pom).group(1).replace('${path.separator}',':').replace('${aars}',repo+'/target/aars')
cp=jarcp+':'+aarcp
# R sources: run aapt like the build does
r=subprocess.run(['mvn','-q','generate-sources'],capture_output=True,text=True)
if r.returncode: print(r.stdout[-3000:],r.stderr[-3000:]); sys.exit(1)
rfiles=[]
for root,_,fs in os.walk('target/built-sources'):
    for f in fs:
        p=os.path.join(root,f)
        rel=os.path.relpath(p,'target/built-sources')
        if f=='R.java' and not os.path.exists('src/main/java/'+rel) and not os.path.exists('stubs/'+rel): rfiles.append(p)
stubs=[]
for root,_,fs in os.walk('stubs'):
    for f in fs:
        if f.endswith(('.java','.kt')): stubs.append(os.path.join(root,f))
allsrc=[]
for root,_,fs in os.walk('src/main/java'):
    for f in fs: allsrc.append(os.path.join(root,f))
perm=set(p for p in allsrc if re.search(r'\.\d+\.(java|kt)$',p))
inc=set(allsrc)-perm
def fqn(p):
    s=open(p,encoding='utf-8',errors='replace').read()
    m=re.search(r'^\s*package\s+([\w.]+)',s,re.M)
    return (m.group(1)+'.' if m else '')+os.path.basename(p).split('.')[0]
imports=collections.defaultdict(set)
for p in allsrc:
    for m in re.finditer(r'^\s*import\s+(?:static\s+)?([\w.]+)',open(p,encoding='utf-8',errors='replace').read(),re.M):
        imports[m.group(1)].add(p)
fq={p:fqn(p) for p in allsrc}
def propagate(removed):
    todo=list(removed); out=set(removed)
    while todo:
        p=todo.pop(); n=fq[p]
        for imp,users in imports.items():
            if imp==n or imp.startswith(n+'.'):
                for u in users:
                    if u in inc and u not in out: out.add(u); todo.append(u)
    return out
reasons={}
def errfiles(text,pat):
    out=collections.defaultdict(list)
    for m in re.finditer(pat,text,re.M):
        out[os.path.relpath(m.group(1))].append(m.group(2))
    return out
def kotlinc():
    kts=[p for p in inc if p.endswith('.kt')]; js=[p for p in inc if p.endswith('.java')]
    shutil.rmtree(W+'/k',ignore_errors=True)
    open(W+'/kargs','w').write('\n'.join(['-no-reflect','-no-stdlib','-Xnullability-annotations=@android.annotation:warn','-jvm-target','17','-cp',cp,'-d',W+'/k','-nowarn']+kts+js+rfiles+stubs))
    r=subprocess.run(['java','-Xmx6g','-Xss8m','-cp',kc,'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler','@'+W+'/kargs'],capture_output=True,text=True)
    t=r.stdout+r.stderr
    e=errfiles(t,r'^(?:e: (?:file://)?)?(\S+\.kt):\d+:\d+:? (?:error: )?(.*)$')
    return r.returncode,e,t
def javac():
    js=[p for p in inc if p.endswith('.java')]+[p for p in stubs if p.endswith('.java')]+rfiles
    shutil.rmtree(W+'/j',ignore_errors=True); os.makedirs(W+'/j')
    open(W+'/jargs','w').write('\n'.join(['-nowarn','-Xmaxerrs','100000','-proc:none','-implicit:none','--release','17','-encoding','UTF-8','-cp',W+'/k:'+cp,'-d',W+'/j']+js))
    r=subprocess.run(['javac','-J-Xmx6g','@'+W+'/jargs'],capture_output=True,text=True)
    t=r.stdout+r.stderr
    e=errfiles(t,r'^(/?[^\s:]+\.java):\d+: error: (.*)$')
    return r.returncode,e,t
rnd=0; kotlin_ok=False; checked=False
while True:
    rnd+=1; changed=False
    # Kotlin is compiled again only once javac is clean: then the whole set is checked once more
    if kotlin_ok: rc,e,t=0,{},''
    else: rc,e,t=kotlinc()
    bad=set(p for p in e if p in inc)
    other=[p for p in e if p not in inc]
    if other: print('ERRORS OUTSIDE src/main/java (stubs/R):',other[:20]); print(t[:3000]); 
    if rc and not e: print(t[-3000:]); sys.exit(1)
    for p in bad: reasons[p]=e[p][0]
    if bad:
        rem=propagate(bad); inc-=rem; changed=True
        print(f'round {rnd} kotlin: -{len(bad)} (+{len(rem)-len(bad)} by import) left {len(inc)}',flush=True); continue
    rc,e,t=javac()
    kotlin_ok=True
    bad=set(p for p in e if p in inc)
    other=[p for p in e if p not in inc]
    if other: print('ERRORS OUTSIDE src/main/java (stubs/R):',other[:20]); print(t[:3000])
    if rc and not e: print(t[-3000:]); sys.exit(1)
    for p in bad: reasons[p]=e[p][0]
    if bad:
        rem=propagate(bad); inc-=rem; changed=True
        print(f'round {rnd} javac: -{len(bad)} (+{len(rem)-len(bad)} by import) left {len(inc)}',flush=True); continue
    if checked: break
    kotlin_ok=False; checked=True
    rc,e,t=kotlinc()
    if e or rc: checked=False; kotlin_ok=False; continue
    kotlin_ok=True
# tests: those that compile against what is built
subprocess.run(['mvn','-q','dependency:build-classpath','-Dmdep.outputFile='+W+'/test.cp','-DincludeScope=test'],check=True,capture_output=True)
tcp=open(W+'/test.cp').read().strip()+':'+aarcp+':'+repo+'/target/aars/monitor/classes.jar'
tests=[]
for root,_,fs in os.walk('src/test/java'):
    for f in fs:
        if f.endswith('.java'): tests.append(os.path.join(root,f))
tinc=set(tests)
while tinc:
    shutil.rmtree(W+'/t',ignore_errors=True); os.makedirs(W+'/t')
    open(W+'/targs','w').write('\n'.join(['-nowarn','-Xmaxerrs','100000','-proc:none','--release','17','-encoding','UTF-8','-cp',W+'/j:'+W+'/k:'+tcp,'-d',W+'/t']+sorted(tinc)))
    r=subprocess.run(['javac','-J-Xmx3g','@'+W+'/targs'],capture_output=True,text=True)
    e=errfiles(r.stdout+r.stderr,r'^(/?[^\s:]+\.java):\d+: error: (.*)$')
    bad=set(p for p in e if p in tinc)
    if not bad: break
    for p in bad: reasons[p]=e[p][0]
    tinc-=bad
# Robolectric starts the manifest's application: while it isn't built, only tests that name their own can run
app=re.search(r'<application[^>]*android:name="([\w.]+)"',open('src/main/AndroidManifest.xml').read()).group(1)
if not any(fq[p]==app for p in inc):
    def own_app(p):
        t=open(p).read()
        return '@Config(application' in t or 'RobolectricTestRunner' not in t
    tinc={p for p in tinc if own_app(p)}
texcl=sorted(os.path.relpath(p,'src/test/java') for p in set(tests)-tinc)
print('tests built:',len(tinc),'tests not built:',texcl)
excl=sorted(os.path.relpath(p,'src/main/java') for p in set(allsrc)-inc)
print('built:',len(inc),'excluded:',len(excl))
open(W+'/excluded.txt','w').write('\n'.join(excl)+'\n')
with open(W+'/reasons.tsv','w') as f:
    for p,m in sorted(reasons.items()): f.write(f'{p}\t{m}\n')
print('lists in',W)
if write:
    s=open('pom.xml').read()
    a=s.index('<!-- NOT BUILT YET'); a=s.index('\n',a)+1; b=s.index('                    <!-- END NOT BUILT YET -->')
    s=s[:a]+''.join(f'                    <exclude name="{p}"/>\n' for p in excl)+s[b:]
    a=s.index('<!-- TESTS NOT BUILT YET'); a=s.index('\n',a)+1; b=s.index('                <!-- END TESTS NOT BUILT YET -->')
    s=s[:a]+''.join(f'                <testExclude>{p}</testExclude>\n' for p in texcl)+s[b:]
    open('pom.xml','w').write(s)
    print('pom.xml written')
