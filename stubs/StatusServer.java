/*
 * Stand-in for the railway status server that the app asks, which can't be had here. JDK only.
 * Run from the project root: java stubs/StatusServer.java PORT (0 takes a free port; the port in
 * use is printed first). It answers GET /railway/index.php?date=D-M-YYYY&train=N from
 * stubs/status.txt, worked out per request in the reply shapes that MainActivity reads.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class StatusServer {

	static final DateTimeFormatter DATE=DateTimeFormatter.ofPattern("d-M-uuuu");
	// train number -> its stations in order, each "station;scheduled time"
	static final Map<String,List<String>> timetables=new HashMap<>();
	// "train date" -> the actual time at each station reached, in timetable order
	static final Map<String,List<String>> runs=new HashMap<>();

	public static void main(String[] args) throws Exception {
		List<String> block=null;
		for(String line:Files.readAllLines(Path.of("stubs/status.txt"))){
			String[] w=line.split(" ");
			if(line.isBlank() || line.startsWith("#"))
				continue;
			if(w[0].equals("train"))
				timetables.put(w[1],block=new ArrayList<>());
			else if(w[0].equals("run"))
				runs.put(w[1]+" "+LocalDate.parse(w[2],DATE),block=new ArrayList<>());
			else
				block.add(line);
		}
		HttpServer server=HttpServer.create(new InetSocketAddress("127.0.0.1",Integer.parseInt(args[0])),0);
		server.createContext("/railway/index.php",StatusServer::handle);
		server.start();
		System.out.println(server.getAddress().getPort());
	}

	static void handle(HttpExchange ex) throws java.io.IOException {
		Map<String,String> query=new HashMap<>();
		int code=200;
		String body;
		try {
			for(String pair:ex.getRequestURI().getRawQuery().split("&")){
				String[] kv=pair.split("=",2);
				query.put(kv[0],URLDecoder.decode(kv.length>1?kv[1]:"",StandardCharsets.UTF_8));
			}
			body=answer(query.get("train"),query.get("date"));
		} catch (NoSuchElementException e) {
			code=404;
			body="unknown train";
		} catch (Exception e) {
			code=400;
			body="bad request";
		}
		byte[] bytes=body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code,bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	static String answer(String train,String date){
		List<String> stops=timetables.get(train);
		if(stops==null)
			throw new NoSuchElementException();
		LocalDate day=LocalDate.parse(date,DATE);
		List<String> times=runs.getOrDefault(train+" "+day,List.of());
		// The app skips the list's first entry.
		StringBuilder list=new StringBuilder("[{\"station\":\"Station\",\"mention_time\":\"Scheduled\",\"current_time\":\"Actual\"}");
		for(int i=0;i<stops.size();i++){
			String[] stop=stops.get(i).split(";");
			list.append(",{\"station\":"+quote(stop[0])+",\"mention_time\":"+quote(stop[1])
					+",\"current_time\":"+quote(i<times.size()?times.get(i):"Not yet")+"}");
		}
		list.append("]");
		String start="[{\"Train Start Date\":"+quote(day.format(DATE))+"},{\"Train Current Status\":";
		if(times.isEmpty())
			return start+quote("Yet to start from "+stops.get(0).split(";")[0])+"},{},"+list+"]";
		int last=times.size()-1;
		String[] stop=stops.get(last).split(";");
		String status=(last==stops.size()-1?"Reached ":"Departed from ")+stop[0]+" at "+times.get(last);
		long late=Duration.between(LocalTime.parse(stop[1]),LocalTime.parse(times.get(last))).toMinutes();
		return start+quote(status)+"},{\"Delay Status\":"+quote(late>0?late+" minutes late":"On time")
				+"},{\"Departed\":"+quote(stop[0])+"},"+list+"]";
	}

	static String quote(String s){
		return "\""+s.replace("\\","\\\\").replace("\"","\\\"")+"\"";
	}
}
