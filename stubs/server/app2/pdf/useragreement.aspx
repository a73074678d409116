<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>用户协议</title></head>
<body><h1>用户协议</h1>
<p>使用本应用即表示同意本协议。</p>
</body></html>
