/*
 * Turns semicolon-separated MSC balance files into a list of Movimento objects, one per account.
 * The public get methods either pick stored files from CONTABIL_MSC_ARQUIVO and decompress them
 * through FrmBalancetesExportados.descompactar, or take raw bytes from the caller. All of them
 * then run the same line loop: the two header lines are skipped or read for the file's year and
 * month, and every run of four data lines becomes one Movimento. The first line of a run fills the
 * account and six code/value pairs through preencherValorMSC. Each of the four lines then fills
 * one balance or movement through preencherValorMovimento or its sign-flipping conferencia
 * variant. The counters i and j, the file reference year and month, and lstMovimentoMSC are shared
 * by all methods, so results from successive calls on one instance pile up in the same list.
 */
package relatorio.msc;

import syriria.FrmBalancetesExportados;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * Every query filters by the global Global.Orgao.id, while year and month come from the instance,
 * so one instance reads one period.
 */
public class MovimentoMSC {
    
    /**
     * Supplies both the connection opened with novaTransacao and the queries built with newQuery.
     */
    private Acesso acesso;
    /**
     * Accumulated result: every parse appends to it and nothing in this class clears it, so each
     * get method returns this same object.
     */
    private ArrayList lstMovimentoMSC = new ArrayList();
    /**
     * Used in the SQL filters and stamped on each Movimento by the single-month readers; 0 when
     * built with the one-argument constructor.
     */
    private int mes;
    /**
     * Reset to 1 at the start of each file; only its first two values matter, since they mark the
     * header lines to skip or parse.
     */
    public int i = 0;        // linha atual
    /**
     * Set to 5 when a run starts and decremented once per line, so a run ends on its fourth line:
     * 5→4, 4→3, 3→2, 2→1, then the object is stored and j drops to 0.
     */
    public int j = 0;        // linhas restantes da conta atual
    /**
     * Set from the first header line only by getArquivoMSC12Meses and getArquivoMSCAteMes; the
     * other readers never write it, so it keeps any value from an earlier call.
     */
    private int mesReferenciaArquivo;
    /**
     * Header year that chooses the column set in every reader except getArquivoMSCNoMes and
     * getArquivoMSCNoMesConferencia, which test ano instead.
     */
    private int anoReferenciaArquivo;
    /**
     * Exercise year for the SQL filters; 0 under the one-argument constructor.
     */
    private int ano;

    
    /**
     * Needed by every database reader, since they all filter on ano and the single-month ones also
     * on mes.
     */
    public MovimentoMSC(Acesso a, int mes, int ano) {
        this.acesso = a;
        this.mes = mes;
        this.ano = ano;
    }
    
    /**
     * Leaves mes and ano at 0, which suits getArquivoImportado because no query runs there, though
     * each Movimento then gets month 0.
     */
    public MovimentoMSC(Acesso a) {
        this.acesso = a;
    }
    
    /**
     * Stores one code/value pair from a run's first line into the field named by the code. A code
     * outside the nine cases is ignored and the object comes back unchanged. A null code throws
     * NullPointerException, as any switch on a null String does.
     */
    private MovimentoMSC.Movimento preencherValorMSC(MovimentoMSC.Movimento m, String valor, String tipo) {
        
        switch (tipo) {
            case "PO":
                m.setValorPO(valor);
                break;
            case "FS":
                // Only FS values pass through Util.Texto.strZero with width 5 before being stored.
                m.setValorFS(Util.Texto.strZero(valor, 5));
                break;
            case "ND":
                m.setValorND(valor);
                break;
            case "ES":
                m.setValorES(valor);
                break;
            case "AI":
                m.setValorAI(valor);
                break;
            case "FR":
                m.setValorFR(valor);
                break;
            case "FP":
                m.setValorFP(valor);
                break;
            case "DC":
                m.setValorDC(valor);
                break;
            case "NR":
                m.setValorNR(valor);
                break;
        }
        
        return m;
        
    }

    /**
     * Consumes one data line: it decrements j, then routes the value by the type column.
     * beginning_balance and ending_balance also keep the nature column. Any other type counts as a
     * movement: credit when the nature is exactly C, and debit for anything else, including a
     * lowercase c or an empty string.
     */
    private MovimentoMSC.Movimento preencherValorMovimento(MovimentoMSC.Movimento m, String valor, String tipo, String natureza) {
        
        // The decrement lives here rather than in the loop, so every reader must call this or the
        // conferencia variant exactly once per data line to keep runs at four lines.
        j--;
        
        if (tipo.equals("beginning_balance")) {
            m.setSaldoInicial(valor);
            m.setNatInicial(natureza);
        } else if (tipo.equals("ending_balance")) {
            m.setSaldoFinal(valor);
            m.setNatFinal(natureza);
        } else if (natureza.equals("C")) {
            m.setMovimentoCredito(valor);
        } else {
            m.setMovimentoDebito(valor);
        }
        
        return m;
    }
    
/**
 * Same routing as preencherValorMovimento, except that debit beginning balances and debit
 * movements are stored negated. For example, a value of 100 with nature D becomes the string
 * -100.0 through Double.toString. Ending balances and credits are kept as read. A non-numeric
 * value makes parseDouble throw NumberFormatException, which the calling reader catches.
 */
private MovimentoMSC.Movimento preencherValorMovimentoConferencia(MovimentoMSC.Movimento m, String valor, String tipo, String natureza) {
           
        j--;
        
        if (tipo.equals("beginning_balance") && natureza.equals("D")) {
            Double ml = 0.0d;
            ml = Double.parseDouble(valor) * -1;
            m.setSaldoInicial(Double.toString(ml));
            m.setNatInicial(natureza);
        } else if(tipo.equals("beginning_balance") && natureza.equals("C")) {
            m.setSaldoInicial(valor);
            m.setNatInicial(natureza);   
        } else if (tipo.equals("ending_balance")) {
            m.setSaldoFinal(valor);
            m.setNatFinal(natureza);
        } else if (natureza.equals("C")) {
            // Credit movements are never negated, so in this path credits stay positive and debits
            // turn negative.
            m.setMovimentoCredito(valor);
        } else {
            Double ml = 0.0d;
            ml = Double.parseDouble(valor) * -1;
            m.setMovimentoDebito(Double.toString(ml));
        }        
        
        return m;
        
    }
    
    
    /**
     * Reads the single stored file for the instance's month and year. isIsolado chooses the
     * individual ('MSC') or aggregated ('MSC - AGREGADA') description. Returns lstMovimentoMSC, or
     * null when the row count is negative. A failure is reported through Util.erro, and the list
     * as gathered so far is still returned.
     */
    public ArrayList getArquivoMSCNoMes(Boolean isIsolado){
        
        String condicao;
        
        if (isIsolado){
            // The quotes are part of the value because the SQL below appends it without quoting.
            condicao = "'MSC'";   
        } else {
            condicao = "'MSC - AGREGADA'";
        }

        try {
            // Values are concatenated into the SQL text; only the organ id passes through
            // Util.quotarStr.
            String sql =
                    "SELECT COMPACTADO, DOCUMENTO\n" +
                    "FROM CONTABIL_MSC_ARQUIVO\n" +
                    "WHERE ARMAZENADO = 'S'\n" +
                    "AND ID_EXERCICIO = " + ano + "\n" +
                    "AND id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                    "AND MES_REFERENCIA = " + mes + "\n" +
                    "AND DESCRICAO = " + condicao;

            Connection c = null;
            try {
                // This connection is used only to be closed in the finally block; the query itself
                // comes from acesso.newQuery.
                c = acesso.novaTransacao();

                EddyDataSource.Query rs = acesso.newQuery(sql);

                // Only a negative count reaches this message; with zero rows rs.next() is false
                // and the list is returned as it stands.
                if (rs.getRowCount() < 0) {
                    Util.erro("Faltam arquivos corrente no Orgão " + Global.Orgao.id, "");
                    return null;
                }

                String VIRGULA = ";";

                // Only the first matching row is read, even if several stored files match.
                if (rs.next()) {

                    InputStream is = null;
                    // Column 2 is DOCUMENTO, the compressed file body.
                    byte[] content = FrmBalancetesExportados.descompactar(rs.getBytes(2));
                    is = new ByteArrayInputStream(content);
                    // InputStreamReader without a charset decodes with the platform default
                    // encoding.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                    String linha = null;
                    MovimentoMSC.Movimento objeto = null;

                    // Both counters are reset per file, so a previous parse cannot leave a
                    // half-built run behind.
                    i = 1; // Iniciando na Linha 1 
                    j = 0; // Nenhuma conta em leitura
                    while ((linha = reader.readLine()) != null) {
                        
                        if (i <= 2){
                            i = i + 1;
                            continue;
                        }

                        // Separa as colunas
                        String[] dadosCSV = linha.split(VIRGULA);

                        // j at 0 means the previous run was stored, or none has started, so this
                        // line opens a new account. Columns 1 to 12 hold six pairs, each as value
                        // then code. String.split drops trailing empty fields, so a line ending in
                        // empty columns yields a shorter array and the index reads throw, which
                        // the outer catch reports.
                        if (j == 0) {
                            objeto = new MovimentoMSC.Movimento();
                            objeto.setContaContabil(dadosCSV[0]);
                            objeto = preencherValorMSC(objeto, dadosCSV[1], dadosCSV[2]);
                            objeto = preencherValorMSC(objeto, dadosCSV[3], dadosCSV[4]);
                            objeto = preencherValorMSC(objeto, dadosCSV[5], dadosCSV[6]);
                            objeto = preencherValorMSC(objeto, dadosCSV[7], dadosCSV[8]);
                            objeto = preencherValorMSC(objeto, dadosCSV[9], dadosCSV[10]);
                            objeto = preencherValorMSC(objeto, dadosCSV[11], dadosCSV[12]);
                            // Stamps the requested month, not one read from the file.
                            objeto.setMesReferencia(mes);
                            // Five rather than four, because the call below decrements before the
                            // j == 1 test.
                            j = 5;
                        }
                        
                        i = i + 1;
                        
                        // Files for 2020 and 2021 carry value, type and nature in columns 15 to
                        // 17; other years use columns 13 to 15. Here the choice follows the
                        // requested year ano, not the file header. For example, with ano 2021 the
                        // value is dadosCSV[15], and with ano 2022 it is dadosCSV[13].
                        if (this.ano >= 2020 && this.ano <= 2021){                            
                            objeto = preencherValorMovimento(objeto, dadosCSV[15], dadosCSV[16], dadosCSV[17]);                            
                        } else {
                            objeto = preencherValorMovimento(objeto, dadosCSV[13], dadosCSV[14], dadosCSV[15]);
                        }

                        // adiciona no list o objeto preenchido com todos os valores 
                        if (j == 1) {
                             // Reached on the fourth line of a run. Because the object is added
                             // only here, a trailing run shorter than four lines leaves that
                             // account out of the list.
                             lstMovimentoMSC.add(objeto);
                             // Returning j to 0 makes the next line start a new run.
                             j--;
                        }
                    }
                    reader.close(); //Encerra o arquivo 
                }

            } finally {
                // Runs on every exit from the inner try, including the early null return above.
                c.close();
                System.gc();
            }

        } catch (Exception ex) {

            // Errors from the query, decompression, parsing or index reads all end here; execution
            // then falls through to return the list as it stands.
            Util.erro("Falha ao imprimir relatório.", ex);

        }

        return lstMovimentoMSC;

    }
    
    /**
     * Reads the same single file as getArquivoMSCNoMes, but stores values through
     * preencherValorMovimentoConferencia, so debit beginning balances and debit movements come out
     * negative. It also reports outcomes differently: zero rows produce a message naming the month
     * and a null result, and any exception prints its stack trace and returns null instead of the
     * partial list.
     */
    public ArrayList getArquivoMSCNoMesConferencia(Boolean isIsolado) {
        
        String condicao;
        
        if (isIsolado){
            condicao = "'MSC'";   
        } else {
            condicao = "'MSC - AGREGADA'";
        }

        try {
            String sql =
                    "SELECT COMPACTADO, DOCUMENTO\n" +
                    "FROM CONTABIL_MSC_ARQUIVO\n" +
                    "WHERE ARMAZENADO = 'S'\n" +
                    "AND ID_EXERCICIO = " + ano + "\n" +
                    "AND id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                    "AND MES_REFERENCIA = " + mes + "\n" +
                    "AND DESCRICAO = " + condicao; 

            Connection c = null;
            try {
                c = acesso.novaTransacao();

                EddyDataSource.Query rs = acesso.newQuery(sql);

                // An empty result is caught here, before rs.next(), so a missing file yields null.
                if (rs.getRowCount() == 0) {
                    Util.erro("Faltam arquivos corrente no Orgão " + Global.Orgao.id + " refetente ao mes "+ mes +".", "");
                    return null;
                }

                String VIRGULA = ";";

                if (rs.next()) {

                    InputStream is = null;
                    byte[] content = FrmBalancetesExportados.descompactar(rs.getBytes(2));
                    is = new ByteArrayInputStream(content);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                    String linha = null;
                    MovimentoMSC.Movimento objeto = null;

                    i = 1; // Iniciando na Linha 1 
                    j = 0; // Nenhuma conta em leitura
                    while ((linha = reader.readLine()) != null) {
                        
                        if (i <= 2){
                            i = i + 1;
                            continue;
                        }

                        // Separa as colunas
                        String[] dadosCSV = linha.split(VIRGULA);

                        if (j == 0) {
                            objeto = new MovimentoMSC.Movimento();
                            objeto.setContaContabil(dadosCSV[0]);
                            objeto = preencherValorMSC(objeto, dadosCSV[1], dadosCSV[2]);
                            objeto = preencherValorMSC(objeto, dadosCSV[3], dadosCSV[4]);
                            objeto = preencherValorMSC(objeto, dadosCSV[5], dadosCSV[6]);
                            objeto = preencherValorMSC(objeto, dadosCSV[7], dadosCSV[8]);
                            objeto = preencherValorMSC(objeto, dadosCSV[9], dadosCSV[10]);
                            objeto = preencherValorMSC(objeto, dadosCSV[11], dadosCSV[12]);
                            objeto.setMesReferencia(mes);
                            j = 5;
                        }
                        
                        i = i + 1;
                        
                                               
                        // Same column choice by ano as in getArquivoMSCNoMes, here feeding the
                        // sign-flipping variant.
                        if (this.ano >=2020 && this.ano <=2021){                            
                            objeto = preencherValorMovimentoConferencia(objeto, dadosCSV[15], dadosCSV[16], dadosCSV[17]);                            
                        } else {
                            objeto = preencherValorMovimentoConferencia(objeto, dadosCSV[13], dadosCSV[14], dadosCSV[15]);
                        }
                        
                        // adiciona no list o objeto preenchido com todos os valores 
                        if (j == 1) {
                            // Fourth line of the run: the account, with its debits already
                            // negated, joins the shared list.
                            lstMovimentoMSC.add(objeto);
                            j--;
                        }
                    }
                    reader.close(); //Encerra o arquivo 
                }

            } finally {
                // Closes the connection on every exit, including the null return for an empty
                // result.
                c.close();
            }

        } catch (Exception ex) {

            // Util.erro is not called here, so the caller sees only null.
            ex.printStackTrace();
            return null;

        }

        return lstMovimentoMSC;
    }
    
    /**
     * Reads up to twelve monthly files ending at the instance's month, spanning the current and
     * previous year. Each file is parsed into the shared list, with month and year taken from that
     * file's own header. The description is unquoted here because the SQL adds the quotes.
     */
    public ArrayList getArquivoMSC12Meses(Boolean isIsolado){
        
            String condicao;
        
            if (isIsolado){
                condicao = "MSC";   
            } else {
                condicao = "MSC - AGREGADA";
            }

               
        try {
            
            // Builds the YYYYMM key compared in SQL. For ano 2023 and mes 3, the zero padding
            // gives 202303, matching LPAD(MES_REFERENCIA,2,'0') on the database side.
            String mesReferencia = String.valueOf(ano);
            
            if (mes < 10){
                mesReferencia = mesReferencia + "0" + String.valueOf(mes);
            } else {
                mesReferencia = mesReferencia + String.valueOf(mes);
            }
            
            // FIRST 12 with ORDER BY REFERENCIA DESC keeps the twelve latest references up to the
            // key. With key 202303 that means 202303 back to 202204, since only years 2023 and
            // 2022 are allowed and months 13 and 14 are excluded. The subquery requires the
            // current year to already hold at least mes files with this description, whether
            // stored or not; otherwise no rows come back.
            String sql =
                "SELECT FIRST 12 COMPACTADO, DOCUMENTO, ID_EXERCICIO ||  LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA FROM CONTABIL_MSC_ARQUIVO\n" +
                "WHERE ID_ORGAO = '"  + Global.Orgao.id + "'\n"+
                "AND DESCRICAO = '"+ condicao +"'\n"+
                "AND ARMAZENADO = 'S'\n"+
                "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') <= "+ mesReferencia +"\n"+
                "AND ID_EXERCICIO IN ("+ ano + ", "+(ano - 1)+")\n"+
                "AND (SELECT COUNT(*) FROM CONTABIL_MSC_ARQUIVO \n" +
                "WHERE ID_ORGAO = "+ "'" +Global.Orgao.id + "'\n" +
                "AND DESCRICAO = '" + condicao + "'\n" +
                "AND ID_EXERCICIO = '"+ ano +"') >= "+ mes + "\n" +
                "AND MES_REFERENCIA NOT IN (13,14)\n" +
                "ORDER BY REFERENCIA DESC";


            Connection c = null;
            try {
                c = acesso.novaTransacao();

                EddyDataSource.Query rs = acesso.newQuery(sql);

                // Here zero rows also trigger the message and a null result.
                if (rs.getRowCount() <= 0) {
                    Util.erro("Faltam arquivos corrente no Orgão " + Global.Orgao.id, "");
                    return null;
                }

                String VIRGULA = ";";

                // Every returned file is parsed, and all their accounts go into the same list,
                // told apart by the month and year taken from each header.
                while (rs.next()) {

                    InputStream is = null;
                    byte[] content = FrmBalancetesExportados.descompactar(rs.getBytes(2));
                    is = new ByteArrayInputStream(content);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                    String linha = null;
                    MovimentoMSC.Movimento objeto = null;

                    // Counters restart for each file in the loop, so a run never spans two files.
                    this.i = 1; // Iniciando na Linha 1 
                    this.j = 0; // Nenhuma conta em leitura
                    while ((linha = reader.readLine()) != null) {
                        
                        // Separa as colunas
                        String[] dadosCSV = linha.split(VIRGULA);
                        
                        // Primeira linha: referencia do arquivo (ano-mes)
                        if (i == 1){
                            // Header line: column 1 starts with the year, and the two characters
                            // after its first hyphen are the month. For 2022-07 the hyphen is at
                            // index 4, substring(5,7) is 07 giving month 7, and substring(0,4)
                            // gives 2022. Without a hyphen, indexOf returns -1 and the month is
                            // read from substring(0,2).
                            int index = dadosCSV[1].indexOf("-");
                            this.mesReferenciaArquivo = Integer.parseInt(dadosCSV[1].substring((index + 1),(index + 3)));
                            this.anoReferenciaArquivo = Integer.parseInt(dadosCSV[1].substring(0,4));
                            this.i = i + 1;
                            continue;
                        }
                        
                        // The second line is a header and is skipped.
                        if (i == 2){
                            this.i = i + 1;
                            continue;
                        }

                        if (j == 0) {
                            objeto = new MovimentoMSC.Movimento();
                            objeto.setContaContabil(dadosCSV[0]);
                            objeto = preencherValorMSC(objeto, dadosCSV[1], dadosCSV[2]);
                            objeto = preencherValorMSC(objeto, dadosCSV[3], dadosCSV[4]);
                            objeto = preencherValorMSC(objeto, dadosCSV[5], dadosCSV[6]);
                            objeto = preencherValorMSC(objeto, dadosCSV[7], dadosCSV[8]);
                            objeto = preencherValorMSC(objeto, dadosCSV[9], dadosCSV[10]);
                            objeto = preencherValorMSC(objeto, dadosCSV[11], dadosCSV[12]);
                            // Each account carries the reference of the file it came from rather
                            // than the requested month.
                            objeto.setMesReferencia(mesReferenciaArquivo);
                            objeto.setAnoReferencia(anoReferenciaArquivo);
                            j = 5;
                        }
                        
                        i = i + 1;
                        
                        // The column choice follows the file's own year, so a 2021 file read while
                        // ano is 2022 still uses columns 15 to 17.
                        if (this.anoReferenciaArquivo >= 2020 && this.anoReferenciaArquivo < 2022){                            
                            objeto = preencherValorMovimento(objeto, dadosCSV[15], dadosCSV[16], dadosCSV[17]);                            
                        } else {
                            objeto = preencherValorMovimento(objeto, dadosCSV[13], dadosCSV[14], dadosCSV[15]);
                        }

                        // adiciona no list o objeto preenchido com todos os valores 
                        if (j == 1) {
                            lstMovimentoMSC.add(objeto);
                            j--;
                        }
                    }
                    reader.close(); //Encerra o arquivo 
                }

            } finally {
                // Closes the connection after all files are read, or on an error or early return.
                c.close();
                System.gc();
            }

        } catch (Exception ex) {

            Util.erro("Falha ao imprimir relatório.", ex);

        }

        return lstMovimentoMSC;

    }
    
    
    /**
     * Reads every stored file of the year with month up to mes, latest month first, and parses
     * each into the shared list with its header's month and year. For mes 4, this reads months 4,
     * 3, 2 and 1 where present.
     */
    public ArrayList getArquivoMSCAteMes(Boolean isIsolado){
        
        String condicao;
        
        if (isIsolado){
            condicao = "MSC";   
        } else {
            condicao = "MSC - AGREGADA";
        }

        try {     
            
            // Unlike getArquivoMSC12Meses, there is no row limit, no previous year and no
            // file-count subquery. With a single year, ordering by ID_EXERCICIO reduces to month
            // descending.
            String sql =
                "SELECT COMPACTADO, DOCUMENTO\n" +
                "FROM CONTABIL_MSC_ARQUIVO\n" +
                "WHERE ARMAZENADO = 'S'\n" +
                "AND ID_EXERCICIO = " + ano + "\n" +
                "AND id_orgao = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                "AND MES_REFERENCIA <= " + mes + "\n" +
                "AND DESCRICAO = '" + condicao + "'\n" +
                "ORDER BY ID_EXERCICIO, MES_REFERENCIA DESC";

            Connection c = null;
            try {
                c = acesso.novaTransacao();

                EddyDataSource.Query rs = acesso.newQuery(sql);

                // Only a negative count reaches this; zero rows skip the loop and return the list
                // unchanged.
                if (rs.getRowCount() < 0) {
                    Util.erro("Faltam arquivos corrente no Orgão " + Global.Orgao.id, "");
                    return null;
                }

                String VIRGULA = ";";

                while (rs.next()) {

                    InputStream is = null;
                    byte[] content = FrmBalancetesExportados.descompactar(rs.getBytes(2));
                    is = new ByteArrayInputStream(content);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                    String linha = null;
                    MovimentoMSC.Movimento objeto = null;

                    this.i = 1; // Iniciando na Linha 1 
                    this.j = 0; // Nenhuma conta em leitura
                    while ((linha = reader.readLine()) != null) {
                        
                        // Separa as colunas
                        String[] dadosCSV = linha.split(VIRGULA);
                        
                        // Primeira linha: referencia do arquivo (ano-mes)
                        if (i == 1){
                            // Same header parsing as in getArquivoMSC12Meses: year from the first
                            // four characters, month from the two after the hyphen.
                            int index = dadosCSV[1].indexOf("-");
                            this.mesReferenciaArquivo = Integer.parseInt(dadosCSV[1].substring((index + 1),(index + 3)));
                            this.anoReferenciaArquivo = Integer.parseInt(dadosCSV[1].substring(0,4));
                            this.i = i + 1;
                            continue;
                        }
                        
                        if (i == 2){
                            this.i = i + 1;
                            continue;
                        }

                        if (j == 0) {
                            objeto = new MovimentoMSC.Movimento();
                            objeto.setContaContabil(dadosCSV[0]);
                            objeto = preencherValorMSC(objeto, dadosCSV[1], dadosCSV[2]);
                            objeto = preencherValorMSC(objeto, dadosCSV[3], dadosCSV[4]);
                            objeto = preencherValorMSC(objeto, dadosCSV[5], dadosCSV[6]);
                            objeto = preencherValorMSC(objeto, dadosCSV[7], dadosCSV[8]);
                            objeto = preencherValorMSC(objeto, dadosCSV[9], dadosCSV[10]);
                            objeto = preencherValorMSC(objeto, dadosCSV[11], dadosCSV[12]);
                            // Month and year come from this file's header, so accounts from
                            // different months stay distinguishable in the shared list.
                            objeto.setMesReferencia(mesReferenciaArquivo);
                            objeto.setAnoReferencia(anoReferenciaArquivo);
                            j = 5;
                        }
                        
                        i = i + 1;
                        
                        // The file's header year, not ano, picks the column set.
                        if (this.anoReferenciaArquivo >= 2020 && this.anoReferenciaArquivo < 2022){                            
                            objeto = preencherValorMovimento(objeto, dadosCSV[15], dadosCSV[16], dadosCSV[17]);                            
                        } else {
                            objeto = preencherValorMovimento(objeto, dadosCSV[13], dadosCSV[14], dadosCSV[15]);
                        }

                        // adiciona no list o objeto preenchido com todos os valores 
                        if (j == 1) {
                            lstMovimentoMSC.add(objeto);
                            j--;
                        }
                    }
                    reader.close(); //Encerra o arquivo 
                }

            } finally {
                c.close();
                System.gc();
            }

        } catch (Exception ex) {

            Util.erro("Falha ao imprimir relatório.", ex);

        }

        return lstMovimentoMSC;

    }
    
    /**
     * Reads the one file identified by its HORARIO value and description within the instance's
     * year. horario is appended to the SQL exactly as given, so the caller must pass it in a form
     * the database accepts, while descricao is quoted. Only the year is read from the header, and
     * each Movimento is stamped with the field mes.
     */
    public ArrayList getArquivoSelecionado(String horario, String descricao){
        
        try {  
        
            String sql =
                "select COMPACTADO, DOCUMENTO from CONTABIL_MSC_ARQUIVO where "
                + "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and "
                + "ID_EXERCICIO = "+ ano + " and "
                + "HORARIO = " + horario + " and "
                + "DESCRICAO = " + Util.quotarStr(descricao);
            
            Connection c = null;
            try {
                c = acesso.novaTransacao();

                EddyDataSource.Query rs = acesso.newQuery(sql);

                // Only a negative count reaches this message; with no match, the list is returned
                // unchanged.
                if (rs.getRowCount() < 0) {
                    Util.erro("Faltam arquivos corrente no Orgão " + Global.Orgao.id, "");
                    return null;
                }

                String VIRGULA = ";";

                if (rs.next()) {

                    InputStream is = null;
                    byte[] content = FrmBalancetesExportados.descompactar(rs.getBytes(2));
                    is = new ByteArrayInputStream(content);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                    String linha = null;
                    MovimentoMSC.Movimento objeto = null;

                    i = 1; // Iniciando na Linha 1 
                    j = 0; // Nenhuma conta em leitura
                    while ((linha = reader.readLine()) != null) {
                        
                        if (i <= 2){
                            if (i == 1){
                                // Primeira linha: referencia do arquivo (ano-mes)
                                anoReferenciaArquivo = Integer.parseInt(linha.split(VIRGULA)[1].substring(0,4));
                            }
                            i = i + 1;
                            continue;
                        }

                        // Separa as colunas
                        String[] dadosCSV = linha.split(VIRGULA);

                        if (j == 0) {
                            objeto = new MovimentoMSC.Movimento();
                            objeto.setContaContabil(dadosCSV[0]);
                            objeto = preencherValorMSC(objeto, dadosCSV[1], dadosCSV[2]);
                            objeto = preencherValorMSC(objeto, dadosCSV[3], dadosCSV[4]);
                            objeto = preencherValorMSC(objeto, dadosCSV[5], dadosCSV[6]);
                            objeto = preencherValorMSC(objeto, dadosCSV[7], dadosCSV[8]);
                            objeto = preencherValorMSC(objeto, dadosCSV[9], dadosCSV[10]);
                            objeto = preencherValorMSC(objeto, dadosCSV[11], dadosCSV[12]);
                            // Stamped with the field mes, which is 0 under the one-argument
                            // constructor.
                            objeto.setMesReferencia(mes);
                            j = 5;
                        }
                        
                        i = i + 1;
                        
                        // The header year chooses the column set here, so ano affects only the
                        // query.
                        if (anoReferenciaArquivo >= 2020 && anoReferenciaArquivo < 2022){                            
                            objeto = preencherValorMovimento(objeto, dadosCSV[15], dadosCSV[16], dadosCSV[17]);                            
                        } else {
                            objeto = preencherValorMovimento(objeto, dadosCSV[13], dadosCSV[14], dadosCSV[15]);
                        }

                        // adiciona no list o objeto preenchido com todos os valores 
                        if (j == 1) {
                             lstMovimentoMSC.add(objeto);
                             j--;
                        }
                    }
                    reader.close(); //Encerra o arquivo 
                }

            } finally {
                c.close();
                System.gc();
            }

        } catch (Exception ex) {

            Util.erro("Falha ao imprimir relatório.", ex);

        }

        return lstMovimentoMSC;
    }
    
    
    public ArrayList getArquivoImportado(byte[] content){
        
        try {
            
            String VIRGULA = ";";

            InputStream is = null;
            is = new ByteArrayInputStream(content);
            // Decoded with the platform default charset, as in the database readers.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            String linha = null;
            MovimentoMSC.Movimento objeto = null;

            i = 1; // Iniciando na Linha 1 
            j = 0; // Nenhuma conta em leitura
            while ((linha = reader.readLine()) != null) {

                if (i <= 2){
                    // Only the year is parsed from the first header line; the second line is
                    // skipped unread.
                    if (i == 1){
                        // Primeira linha: referencia do arquivo (ano-mes)
                        anoReferenciaArquivo = Integer.parseInt(linha.split(VIRGULA)[1].substring(0,4));
                    }
                    i = i + 1;
                    continue;
                }

                // Separa as colunas
                String[] dadosCSV = linha.split(VIRGULA);

                // Opens a new account run exactly as the database readers do, starting j at 5.
                if (j == 0) {
                    objeto = new MovimentoMSC.Movimento();
                    objeto.setContaContabil(dadosCSV[0]);
                    objeto = preencherValorMSC(objeto, dadosCSV[1], dadosCSV[2]);
                    objeto = preencherValorMSC(objeto, dadosCSV[3], dadosCSV[4]);
                    objeto = preencherValorMSC(objeto, dadosCSV[5], dadosCSV[6]);
                    objeto = preencherValorMSC(objeto, dadosCSV[7], dadosCSV[8]);
                    objeto = preencherValorMSC(objeto, dadosCSV[9], dadosCSV[10]);
                    objeto = preencherValorMSC(objeto, dadosCSV[11], dadosCSV[12]);
                    objeto.setMesReferencia(mes);
                    j = 5;
                }

                i = i + 1;

                // Column 15 holds the value for 2020 and 2021 files, and column 13 for other
                // years.
                if (anoReferenciaArquivo >= 2020 && anoReferenciaArquivo < 2022){                            
                    objeto = preencherValorMovimento(objeto, dadosCSV[15], dadosCSV[16], dadosCSV[17]);                            
                } else {
                    objeto = preencherValorMovimento(objeto, dadosCSV[13], dadosCSV[14], dadosCSV[15]);
                }

                // adiciona no list o objeto preenchido com todos os valores 
                if (j == 1) {
                     // Fourth line of the run: the finished account is stored and j returns to 0.
                     lstMovimentoMSC.add(objeto);
                     j--;
                }
            }
            reader.close(); //Encerra o arquivo 
            
        } catch (Exception ex) {
            Util.erro("Falha ao imprimir relatório.", ex);
        }
        
        return lstMovimentoMSC;
        
    }
    
    

    /**
     * Holds one account's data from a four-line run: the six code/value pairs of the first line,
     * plus the balances and movements routed by type. As a non-static inner class, each instance
     * is tied to an enclosing MovimentoMSC, so outside code creates it through one. All amounts
     * stay as strings; no arithmetic is done on them except the negation in the conferencia path.
     */
    public class Movimento {

        /*
         Movimentos – Dados de Balancete

         Nome coluna CSV       Significado
         PO                      Previsão inicial da receita
         FR                      Fixação inicial das despesas
         NR                      Previsão das deduções da receita             
         FS                      Fixação suplementar das despesas
         ND                      Estorno ou anulação de Fixação
         ES                      Estorno ou anulação de saldo de dotação suplementar
         AI                      Autorização de fixação de despesa/dotação inicial/cota fixada inicialmente 
         FP                      Fixação por abertura de crédito extraordinário 
         DC                      Outros Ajustes de Balancete
         
         Movimentos – Dados de Conta Contábil Aplicada

         Nome coluna CSV       Significado
         SaldoInicial            Saldo Anterior (beginning_balance)
         NatInicial              Natureza do Saldo Anterior
         MovimentoCredito        Movimento Credito
         MovimentoDebito         Movimento Debito
         SaldoFinal              Saldo Atual (ending_balance)
         NatFinal                Natureza do Saldo Final
        
         */
        private String ContaContabil = "";
        private String valorPO = "";
        private String valorFR = "";
        private String valorFP = "";
        private String valorFS = "";
        private String valorND = "";
        private String valorNR = "";
        private String valorES = "";
        private String valorAI = "";
        private String valorDC = "";
        private String SaldoInicial = "";
        private String NatInicial = "";
        /**
         * Credit, debit and final balance start as 0, so an account whose run lacks that kind of
         * line reports 0 rather than empty; the initial balance and both natures start empty.
         */
        private String MovimentoCredito = "0";
        private String MovimentoDebito = "0";
        private String SaldoFinal = "0";
        private String NatFinal = "";
        /**
         * Null until a reader sets it. getArquivoMSC12Meses and getArquivoMSCAteMes set both month
         * and year; the other readers set only the month, leaving anoReferencia null.
         */
        private Integer mesReferencia;
        private Integer anoReferencia;        
        
        public String getContaContabil() {
            return ContaContabil;
        }

        public void setContaContabil(String ContaContabil) {
            this.ContaContabil = ContaContabil;
        }

        public String getValorPO() {
            return valorPO;
        }

        public void setValorPO(String valorPO) {
            this.valorPO = valorPO;
        }

        public String getValorFS() {
            return valorFS;
        }

        /**
         * Stores the value as given; the padding through Util.Texto.strZero happens in
         * preencherValorMSC.
         */
        public void setValorFS(String valorFS) {
            this.valorFS = valorFS;
        }

        public String getValorND() {
            return valorND;
        }

        public void setValorND(String valorND) {
            this.valorND = valorND;
        }
        
        public String getValorES() {
            return valorES;
        }

        public void setValorES(String valorES) {
            this.valorES = valorES;
        }

        public String getValorAI() {
            return valorAI;
        }

        public void setValorAI(String valorAI) {
            this.valorAI = valorAI;
        }

        public String getValorFR() {
            return valorFR;
        }

        public void setValorFR(String valorFR) {
            this.valorFR = valorFR;
        }

        public String getValorFP() {
            return valorFP;
        }

        public void setValorFP(String valorFP) {
            this.valorFP = valorFP;
        }

        public String getValorDC() {
            return valorDC;
        }

        public void setValorDC(String valorDC) {
            this.valorDC = valorDC;
        }

        public String getValorNR() {
            return valorNR;
        }

        public void setValorNR(String valorNR) {
            this.valorNR = valorNR;
        }

        public String getSaldoInicial() {
            return SaldoInicial;
        }

        public void setSaldoInicial(String SaldoInicial) {
            // In the conferencia path, a debit beginning balance arrives here already negated.
            this.SaldoInicial = SaldoInicial;
        }

        public String getNatInicial() {
            return NatInicial;
        }

        public void setNatInicial(String NatInicial) {
            this.NatInicial = NatInicial;
        }

        public String getMovimentoCredito() {
            return MovimentoCredito;
        }

        public void setMovimentoCredito(String MovimentoCredito) {
            this.MovimentoCredito = MovimentoCredito;
        }

        public String getMovimentoDebito() {
            return MovimentoDebito;
        }

        public void setMovimentoDebito(String MovimentoDebito) {
            // In the conferencia path, this receives the negated value, for example -100.0 for a
            // read value of 100.
            this.MovimentoDebito = MovimentoDebito;
        }

        public String getSaldoFinal() {
            return SaldoFinal;
        }

        public void setSaldoFinal(String SaldoFinal) {
            this.SaldoFinal = SaldoFinal;
        }

        public String getNatFinal() {
            return NatFinal;
        }
        
        public Integer getMesReferencia() {
            return mesReferencia;
        }

        public void setMesReferencia(Integer mesReferencia) {
            this.mesReferencia = mesReferencia;
        }

        public void setNatFinal(String NatFinal) {
            this.NatFinal = NatFinal;
        }
        
        public Integer getAnoReferencia() {
            return anoReferencia;
        }

        public void setAnoReferencia(Integer anoReferencia) {
            this.anoReferencia = anoReferencia;
        }

        /**
         * Multi-line dump of every field; a null month or year prints as null.
         */
        @Override
        public String toString() {
            return "Movimento :ContaContabil: "
                    + ContaContabil + ", valorPO: " + valorPO + ", valorFR: " + valorFR + "\n valorFP: "
                    + valorFP + ", valorFS: " + valorFS + ", valorND: " + valorND + ", valorNR: " + valorNR + "\n"
                    + "valorES: " + valorES + ", valorAI: " + valorAI + ", valorDC: " + valorDC
                    + ", SaldoInicial: " + SaldoInicial + "\n NatInicial: " + NatInicial + ", MovimentoCredito: " + MovimentoCredito + ", MovimentoDebito: "
                    + MovimentoDebito + "\n SaldoFinal: " + SaldoFinal + ", NatFinal: " + NatFinal + ", mesReferencia: " + mesReferencia + ", anoReferencia: " + anoReferencia;
        }

    }


    /**
     * Returns the list object itself, so changes made by the caller show up in later reads of this
     * instance, and vice versa.
     */
    public ArrayList getLstMovimentoMSC() {
        return lstMovimentoMSC;
    }

}
