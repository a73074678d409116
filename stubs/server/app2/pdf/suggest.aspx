<!DOCTYPE html>
<html><head><meta charset="utf-8"><title>意见反馈</title></head>
<body><h1>意见反馈</h1>
<p>请将意见发送至 feedback@labelprint.example。</p>
</body></html>
