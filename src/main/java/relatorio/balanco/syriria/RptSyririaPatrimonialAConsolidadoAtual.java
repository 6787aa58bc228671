/*
 * Builds a consolidated patrimonial balance report for a set of órgãos and either shows it in a
 * JasperReports viewer or sends it to the printer. The constructor opens a progress dialog.
 * exibirRelatorio then reads header data and signatures into a parameter map and asks
 * getBalancoSyririaJaneiro and getBalancoSyriria14 to add their totals to that same map. It fills
 * bal_patrimonial_A.jasper with a one-record PatrimonioDataSource and finally disposes the dialog.
 * Both totalling methods load a stored balancete document for each órgão from
 * CONTABIL_TRIBUNAL_ARQUIVO, parse it with XStream and sum signed balances into named totals
 * chosen by account-code prefix and exercício. They share the fields orgaos, where_sql and
 * balancete__, and getBalancoSyriria14 also reads and may change mes.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Holds the state of one report run: the constructor sets the inputs and shows the dialog, and
 * exibirRelatorio uses them once to build and output the report. getBalancoSyriria14 can turn mes
 * from 13 into 14, and both totalling methods overwrite balancete__, so these fields do not stay
 * as the constructor left them.
 */
public class RptSyririaPatrimonialAConsolidadoAtual 
{
    /**
     * Database access for every query in the class. exibirRelatorio reads through getQuery and
     * newQuery, while the totalling methods open their own connections with novaTransacao and
     * close them.
     */
    private Acesso acesso;
    /**
     * Created and shown in the constructor. exibirRelatorio hides it just before printing and
     * disposes it after the report has been shown, printed or has failed.
     */
    private DlgProgresso progress;
    /**
     * Holds the most recently parsed balancete. Each órgão iteration in both totalling methods
     * replaces it and then reads its movement list right away, so its value only matters within
     * one iteration.
     */
    private BalanceteContabilGeral_ balancete__;
    private String cmd = "";
    /**
     * 13 marks the balanço. getBalancoSyriria14 changes it to 14 in place.
     */
    private int mes;
    /**
     * True opens the filled report in a JasperViewer. False hides the progress dialog and prints
     * without showing a print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Appended right after the MES_REFERENCIA condition in both totalling queries. Its leading
     * newline and "and" let it join that WHERE clause as one more condition.
     */
    private String where_sql;
    private List<MovimentoMensal_> contasContabeis;
    /**
     * Filled from ID_TRIBUNAL in exibirRelatorio. It keeps -1 if the órgão query throws before
     * column 5 is read.
     */
    private int tribunal = -1;
    /**
     * Órgão ids, placed without added quotes into the IN list of exibirRelatorio and into the
     * ID_ORGAO condition of both totalling methods, so each entry must already be valid SQL text.
     * An empty array makes both totalling loops run zero times, so every total stays 0.
     */
    private String[] orgaos;
    
    /**
     * The progress dialog is shown at once, and update(getGraphics()) paints it right away so its
     * text appears before the work starts. where_sql limits every stored document read later to
     * the one described as 'SYRIRIA - CONTA CONTABIL ISOL'.
     */
    public RptSyririaPatrimonialAConsolidadoAtual(Acesso a, Boolean visualizar, Dialog dlg, int mes, String[] orgaos)
    {        
        acesso = a;
        ver_tela = visualizar;
        // The description must match exactly for a stored row to be found. The leading newline
        // only keeps the extra condition on its own line of the SQL text.
        where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CONTABIL ISOL'";
        this.mes = mes;
        this.orgaos = orgaos;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }
    
    /**
     * Header and signature values are read first, then the órgão list label is built, then the two
     * totalling methods add the d, g, c and f totals to the same map, and only after that is the
     * report filled. Exceptions from the first órgão query are caught and printed. The signature
     * query and the two totalling calls sit outside any try, so an exception thrown there leaves
     * the method before the fill and dispose steps.
     */
    public void exibirRelatorio()
    {        
        InputStream gif_data = null;
        String cidade = null, estado = null, setor = null, nome_orgao = null;
        // Header data comes from the órgão in Global.Orgao.id, not from the orgaos array. The
        // city, state, name and coat of arms therefore belong to the logged-in órgão even when the
        // report consolidates others.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try 
        {            
            // The result of next() is not tested. With no matching row the first getString throws
            // and the catch only prints the message, so nome_orgao, cidade, estado and
            // brasao_bytes stay null: the report gets null header values and no logo.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);                       
            brasao_bytes = qry.getBytes(2);
            // Read last, so any earlier failing read leaves tribunal at -1.
            tribunal = qry.getInt(5);
        }
        catch (Exception e) { System.out.println("Falha ao obter orgao. " + e); }
        
        
        // An empty icon is created first, and its image is set from the stored bytes only when the
        // column was not null. The logo parameter is added under the same condition, so a missing
        // coat of arms leaves logo absent from the map rather than present as null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        
        
        // Gives text of the form user name, " - ", then today's date as produced by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        // Keys are the parameter names the fill passes to bal_patrimonial_A.jasper. Both totalling
        // methods later add their own keys to this same map object.
        Map parametros = new HashMap();        
        parametros.put("municipio", cidade);
        if(brasao_bytes != null) 
            parametros.put("logo", brasao.getImage());
        parametros.put("orgao", nome_orgao);        
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // mes is still the constructor value here, so 13 gives "BALANÇO". Any other value is cast
        // to byte and given to Util.getNomeMes; for example, 3 becomes Util.getNomeMes((byte) 3).
        if (mes != 13)
            parametros.put("mes", Util.getNomeMes((byte) mes));
        else
            parametros.put("mes", "BALANÇO");
        // Only the start of the logged-in órgão id decides this label: an id beginning with "01"
        // gives LEGISLATIVO, and any other id gives the other value.
        if(Global.Orgao.id.startsWith("01"))
            parametros.put("poder", "LEGISLATIVO");
        else
            parametros.put("poder", "EXCECUTIVO");
        if (brasao_bytes != null)
            parametros.put("img", gif_data);
        
        
        // Signatures and job titles come from the EXERCICIO row of the current exercício and go
        // unchanged into the six assinatura and cargo parameters.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");       
        
        parametros.put("assinatura1",assinal);
        parametros.put("cargo_assina1", cargo_assinal);
        parametros.put("assinatura2", assina2);
        parametros.put("cargo_assina2", cargo_assina2);
        parametros.put("assinatura3",assina3);
        parametros.put("cargo_assina3",cargo_assina3);        
      
        // The ids are joined with commas, so {a, b} gives "IN (a,b)". "order by 1" sorts the rows
        // by ID_ORGAO, so the label lists the órgãos in id order rather than in array order.
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + String.join(",", orgaos) + ") order by 1";
        qry =  acesso.getQuery(sql);
        String nome_do_orgao = "";
        try
        {
            // Each line is the masked id, " - ", the name and a newline. When no row is found, the
            // label falls back to "Modelo SYRIRIA".
            while (qry.next())
                nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
        }
        catch (SQLException e) { System.out.println("Falha ao obter orgao. " + e); }
        if (nome_do_orgao.equals(""))
            parametros.put("nome_orgao", "Modelo SYRIRIA");
        else
            parametros.put("nome_orgao", nome_do_orgao);
        
        // The "mes" label was already built from the original value. getBalancoSyriria14 rewrites a
        // 13 in the field as 14, so a second call to exibirRelatorio on the same object would see
        // 14. getBalancoSyririaJaneiro always reads month 1.
        getBalancoSyririaJaneiro(parametros);
        getBalancoSyriria14(parametros);
            
        // Reads the current exercício back from EXERCICIO. Each returned row becomes a map with
        // the single key "exercicio", added to the list stored under "listar", which the template
        // reaches through PatrimonioDataSource.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        qry = acesso.getQuery(sql);
        // fields is the single top-level record, and its only key, "listar", carries the list
        // built below.
        HashMap fields = new HashMap();
        JasperPrint impressao = null;
        try 
        {            
            ArrayList<HashMap> listaExercicios = new ArrayList();
            while (qry.next())
            {
                HashMap fieldsItem = new HashMap();
                fieldsItem.put("exercicio", qry.getString(1));
                listaExercicios.add(fieldsItem);               
            }
            fields.put("listar", listaExercicios);
            // A one-element list gives the main report exactly one record, so the totals passed as
            // parameters are printed once.
            ArrayList<HashMap> lst = new ArrayList<>();
            lst.add(fields);
            // Created from inside this instance because PatrimonioDataSource is a non-static inner
            // class and needs an enclosing object.
            PatrimonioDataSource ds = new PatrimonioDataSource(lst);
            // The compiled template is loaded from the classpath. If the resource is missing or
            // the fill fails, the exception is caught below and the user sees the error dialog.
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_patrimonial_A.jasper"), parametros, ds);
            if (ver_tela) 
            {
                // The false flag tells JasperViewer not to end the application when its window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else
            {
                // The dialog is hidden first so it does not stay over the print job. In the viewer
                // path it stays visible until the dispose below.
                progress.setVisible(false);
                // The false flag sends the job straight to the default printer without a print
                // dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        }
        catch (Exception e)
        {
            // Any exception from the exercício query, the fill, the viewer or printing ends here
            // with a message box and a console line, and execution goes on to the dispose.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);            
        }        
        // Runs after both the success path and the caught failure, closing the dialog opened by
        // the constructor.
        progress.dispose();
    }
    
    /**
     * For each órgão, loads the stored document of month mes and parses it. For every movement
     * entry with a positive saldo inicial or final, it computes a signed saldo final, adds it to
     * the c or f total of the first matching prefix branch, and then applies the redutora
     * subtractions. Totals accumulate over all órgãos and are put into param as Double values
     * under 23 keys. f18 and f25 have no branch, so they are always put as 0.0.
     */
    public void getBalancoSyriria14(Map param)
    {
        double 
            total_c11 = 0, 
            total_c13 = 0,
            total_c14 = 0,
            total_c15 = 0,
            total_c16 = 0,
            total_c17 = 0,
            total_c18 = 0,
            total_f11 = 0,
            total_f12 = 0,
            total_f13 = 0,
            total_f14 = 0,
            total_f15 = 0,
            total_f16 = 0,
            total_f17 = 0,
            total_f18 = 0,
            total_f19 = 0,
            total_f20 = 0,
            total_f21 = 0,
            total_f22 = 0,
            total_f23 = 0,
            total_f24 = 0,
            total_f25 = 0,
            total_f26 = 0;
        
        // Se o mes for balanco altera mes para 14
        if(mes == 13)
            mes = 14;
        
        // The same accumulators serve every órgão, so the parameters hold the sum over the whole
        // array. An órgão listed twice is counted twice.
        for (String org : orgaos) 
        {
            // MES_REFERENCIA uses mes after the 13-to-14 change above, so a balanço run reads the
            // documents stored as month 14.
            String sql = 
                "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
              + "where ID_ORGAO = " + org + "\n"
              + "and ID_EXERCICIO = " + Global.exercicio + "\n"
              + "and MES_REFERENCIA = " + mes 
              + where_sql;
            // One connection per órgão for reading the document. The finally below closes it
            // whether the parse worked, failed or the órgão was skipped.
            Connection c = null;
            try 
            {
                String xml = null;
                try 
                {
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    rs.next();
                    // COMPACTADO decides the decoding: when Util.extrairStr gives "S", DOCUMENTO
                    // goes through FrmBalancetesExportados.descompactar first, and any other value
                    // means the bytes are the XML itself. Both paths build the text with new
                    // String, which uses the platform default charset.
                    if (Util.extrairStr(rs.getString(1)).equals("S"))
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    else
                        xml = new String(rs.getBytes(2));
                    // Closing the statement also closes rs, as JDBC defines.
                    rs.getStatement().close();

                    // With these XmlFriendlyReplacer arguments, a "$" in names maps to "_-" and an
                    // "_" maps to a single "_" instead of XStream's default "__". This affects how
                    // class and field names such as BalanceteContabilGeral_ and MovimentoMensal_
                    // are matched in the XML.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }
                catch (Exception ex) 
                {
                    // Reached when reading or parsing failed. If xml was already set, the text is
                    // parsed again with XStream's default name escaping. If that parse also
                    // throws, the exception leaves this method and exibirRelatorio after the
                    // finally below has closed the connection.
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    if (xml == null)
                    {
                        Util.erro("O XML do orgão " + org + " no mes " + mes + " não foi armazenado", "");
                        // This órgão is skipped, and the c and f parameters hold the totals of
                        // the others. A missing row also ends here: rs.next() is not checked, so
                        // reading column 1 throws while xml is still null.
                        continue;
                    }
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }
            }
            finally {
                // c is null only when novaTransacao itself threw. A failing close is logged and
                // does not stop the loop.
                if (c != null) {
                    try {
                        c.close();
                    } catch (SQLException ex) {
                        Logger.getLogger(RptSyririaPatrimonialAConsolidadoAtual.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                // Runs for every órgão, including one skipped by the continue above, because a
                // continue inside try still passes through finally.
                System.gc();
            }
            
            // A second connection serves the plano lookups for this órgão's entries and is closed
            // after the walk. If a SQLException stops the walk, it is logged, and whatever this
            // órgão had already added stays in the totals.
            Connection con = acesso.novaTransacao();
            int i = 0;
            try 
            {
                for (MovimentoMensal_ mm : balancete__.getMovimentoContabil())
                {
                    // Entries where neither saldo is above zero are skipped. Saldos of 0 and 0, or
                    // -5 and 0, are skipped, while 0 and 50 are kept.
                    if ((!(mm.getMovimentoContabil().getSaldoInicialDbl() > 0)) && (!(mm.getMovimentoContabil().getSaldoFinalDbl() > 0))) 
                        continue;
                    String conta = mm.getCodigoContabil().getContaContabil();                
                    // The lookup matches only the first digit of the conta, so every conta
                    // starting with the same digit gets the nature of the first nivel-6 row the
                    // database returns for that digit. Rows whose NOME starts with "(-)" and rows
                    // with no NATUREZA are left out. For example, a conta starting with 2 searches
                    // ID_PLANO like "2%".
                    sql = "select NOME, NATUREZA \n"
                        + "from CONTABIL_PLANO_CONTA \n"
                        + "where nivel = 6 \n"
                        + "and NATUREZA is not null \n"
                        + "and ID_PLANO like " + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%") + "\n"
                        + "and nome not like '(-)%' \n"
                        + "and ID_EXERCICIO = " + Global.exercicio;
                    ResultSet rsNatureza = con.createStatement().executeQuery(sql); 
                    String naturezaConta;
                    if (rsNatureza.next())
                        naturezaConta = rsNatureza.getString(2);
                    else
                    {
                        // Without a plano row, contas starting with 1, 3, 5 or 7 count as "D" and
                        // all others as "C", so a group-2 conta falls back to "C".
                        if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7"))
                            naturezaConta = "D";
                        else
                            naturezaConta = "C";
                    }
                    rsNatureza.getStatement().close();
                    double valor;
                    // The saldo final keeps its sign when NatFinal matches the conta nature and is
                    // negated otherwise. A saldo final of 150 with NatFinal "C" on a conta of
                    // nature "D" adds -150.
                    if (mm.getMovimentoContabil().getNatFinal().equals(naturezaConta))
                        valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                    else
                        valor = (mm.getMovimentoContabil().getSaldoFinalDbl() * -1);
                    
                    
                    // The else-if chain stops at the first branch that matches, so branch order
                    // decides overlaps. From exercício 2015 a conta 11111... is caught by the
                    // "1111" branch; before 2015 that branch is false and the "11111" branch
                    // catches it instead. A new prefix must go before any broader prefix it
                    // overlaps, or it is never reached.
                    if (conta.startsWith("1111") && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio >= 2015) {total_c11 += valor;}
                    else if (conta.startsWith("11111") && Global.exercicio < 2015 && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) {total_c11 += valor;}
                    else if (conta.startsWith("11321") && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) {total_c13 += valor;}
                    else if ((conta.startsWith("11351") || conta.startsWith("11353") || conta.startsWith("11354") || conta.startsWith("11355") ) && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio < 2015)
                    {total_c14 += valor;}
                    else if (conta.startsWith("1135")&& Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio >= 2015) {total_c14 += valor;}

                    
                    else if ((conta.startsWith("11381") || conta.startsWith("11383") || conta.startsWith("11384") || conta.startsWith("11385") ) && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio < 2015) {total_c15 += valor;}
                    else if ((conta.startsWith("1131101") || conta.startsWith("1138")) && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio >= 2015) {total_c15 += valor;}
                    
                    else if (conta.startsWith("11411") && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) {total_c16 += valor;}
                    
                    else if ((conta.startsWith("11911") || conta.startsWith("11921") || conta.startsWith("11931")
                            || conta.startsWith("11941") || conta.startsWith("11951") || conta.startsWith("11961")
                            || conta.startsWith("11971") || conta.startsWith("11981")) && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) {total_c17 += valor;}
                    
                    else if (conta.startsWith("1212102") && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) {total_c18 += valor;}

                    
                    
                    else if ((conta.startsWith("2111101") || conta.startsWith("2111102")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) && Global.exercicio < 2017) {total_f11 += valor;}
                    else if ((conta.startsWith("2111101") || conta.startsWith("211111600") 
                            || conta.startsWith("221111500")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) && Global.exercicio >= 2017) {total_f11 += valor;}
                    else if ((conta.startsWith("211210100") || conta.startsWith("211210200") 
                            || conta.startsWith("2211230100") || conta.startsWith("211230200")
                            || conta.startsWith("211240100") || conta.startsWith("211240200")
                            || conta.startsWith("211250100") || conta.startsWith("211250200")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio < 2017)) {total_f12 += valor;}
                    else if ((conta.startsWith("2112101") || conta.startsWith("21123")
                            || conta.startsWith("21124") || conta.startsWith("21125")
                            || conta.startsWith("211211600") || conta.startsWith("221211400")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio >= 2017)) {total_f12 += valor;}
                    
                    else if ((conta.startsWith("211310100") || conta.startsWith("211310200")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio < 2017)) {total_f13 += valor;}
                    else if ((conta.startsWith("211310100") || conta.startsWith("211311500") || conta.startsWith("221311400")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio >= 2017)) {total_f13 += valor;}
                    
                    else if (conta.startsWith("2114") && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) {total_f14 += valor;}
                    
                    else if ((conta.startsWith("212") && !conta.startsWith("2125") && !conta.startsWith("2126")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) && Global.exercicio < 2017) {total_f15 += valor;}
                    else if ((conta.startsWith("212") && !conta.startsWith("21212") && !conta.startsWith("2125") && !conta.startsWith("2126")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) && Global.exercicio >= 2017) {total_f15 += valor;}
                    
                    
                    
                    /****      DEDUTORA     ****/
                    
                    
                    else if ((conta.startsWith("212110103") || conta.startsWith("212110203")
                            || conta.startsWith("212130103") || conta.startsWith("212130203")
                            || conta.startsWith("212140103") || conta.startsWith("212140203")
                            || conta.startsWith("212150103") || conta.startsWith("212150203")
                            || conta.startsWith("212210103") || conta.startsWith("212210203")
                            || conta.startsWith("212310300") || conta.startsWith("212330300")
                            || conta.startsWith("212340300") || conta.startsWith("212350300")
                            || conta.startsWith("212410300") || conta.startsWith("212510300")
                            || conta.startsWith("212530300") || conta.startsWith("212540300")
                            || conta.startsWith("212550300") || conta.startsWith("212610300")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F"))) 
                    {
                        // The dedutora branch continues the chain above, so a conta such as
                        // 212110103 counts in f15 only through the "212" prefix, with the sign
                        // from the nature rule. The f16 to f26 branches after it are reached
                        // only when no dedutora prefix matched. Among them, only the 631100000
                        // branch counts without the Funcao.isContaAtributo check.
                        total_f15 -= valor;
                    }
                    else if ((conta.startsWith("2131101") || conta.startsWith("2131103") || conta.startsWith("2132101")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) && Global.exercicio < 2017)
                    {
                        total_f16 += valor;
                    }
                    else if ((conta.startsWith("2131101") || conta.startsWith("2131103")
                            || conta.startsWith("2132101") || conta.startsWith("2132102")
                            || conta.startsWith("213111900") || conta.startsWith("213112000")
                            || conta.startsWith("223111800") || conta.startsWith("223111900")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) && Global.exercicio >= 2017)
                    {
                        // From 2017 the f16 list also holds 2132102 and the nine-digit prefixes.
                        // Before 2017 a 2132102 conta finds no f16 branch.
                        total_f16 += valor;
                    }
                    else if ((conta.startsWith("2182") || conta.startsWith("2183") || conta.startsWith("2184") || conta.startsWith("2185")
                             || conta.startsWith("21981") || conta.startsWith("21893") || conta.startsWith("21894") || conta.startsWith("21895")) 
                             && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) && Global.exercicio < 2017)
                    {
                        total_f17 += valor;
                    }
                    else if ((conta.startsWith("2181") || conta.startsWith("2182") || conta.startsWith("2183") || conta.startsWith("2184") || conta.startsWith("2185")
                            || conta.startsWith("2186") || conta.startsWith("21881") || conta.startsWith("21981") || conta.startsWith("21893") 
                            || conta.startsWith("21894") || conta.startsWith("21895")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) && Global.exercicio >= 2017) 
                    {
                        // From 2017 this list also holds 2181 and 21881, and it comes before the
                        // f24 branch. A conta such as 2181... with the atributo check true
                        // therefore adds to f17 and never to f24. Before 2017 the list above
                        // leaves those prefixes out, so such contas fall through to f24.
                        total_f17 += valor;
                    }

                    else if (conta.startsWith("2111103") && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) && Global.exercicio < 2017) {total_f19 += valor;}
                    else if ((conta.startsWith("2111104") || conta.startsWith("2111105") 
                            || conta.startsWith("2211103") || conta.startsWith("2211104") ) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio >= 2017 )) {total_f19 += valor;}
                    else if ((conta.startsWith("2112104") || conta.startsWith("2112105") 
                            || conta.startsWith("2212102") || conta.startsWith("2212103") ) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F"))) {total_f20 += valor;}
                    
                    else if ((conta.startsWith("2131102") || conta.startsWith("2131104")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio < 2017)) {total_f21 += valor;}
                    else if ((conta.startsWith("2131105") || conta.startsWith("2131106") 
                            || conta.startsWith("2131107") || conta.startsWith("2131108") 
                            || conta.startsWith("2231104") || conta.startsWith("2231105") 
                            || conta.startsWith("2231106") || conta.startsWith("2231107")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) && Global.exercicio >= 2017) {total_f21 += valor;}
                    
                    else if (conta.startsWith("631100000")) {total_f22 += valor;}
                    
                    
                    else if (conta.startsWith("214") && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")&& Global.exercicio < 2017) {total_f23 += valor;}
                    else if ((conta.startsWith("21411") || conta.startsWith("21413") || conta.startsWith("21421")
                            || conta.startsWith("21424") || conta.startsWith("21431") || conta.startsWith("21435")) && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio >= 2017)
                    {
                        // From 2017 only the six listed 214 prefixes count in f23, while before
                        // 2017 any conta starting with 214 does. A 21412 conta therefore adds to
                        // f23 only before 2017.
                        total_f23 += valor;
                    }
                    
                    else if ((conta.startsWith("2181") || conta.startsWith("21881")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F"))) {total_f24 += valor;}                                     
                    
                    else if ((conta.startsWith("2125") || conta.startsWith("2126")) && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) {total_f26 += valor;}
                    
                    
                    
                    /**** REDUTORA *****/
                    if (conta.startsWith("21142") && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F"))
                        total_f14 -= valor;
                    // Like the 21142 check above it, these redutora ifs run whatever the chain
                    // above matched. A conta can therefore change two totals in one pass, for
                    // example f24 through 21881 and f24 again through 21882.
                    if (conta.startsWith("21882") && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F"))
                        total_f24 -= valor;
                    // A conta starting with 21892 matches no branch of the chain, so it only
                    // lowers f24: a valor of 30 takes 30 off f24.
                    if (conta.startsWith("21892") && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F"))
                        total_f24 -= valor;
                    
                }
                // Reached only when the whole movement list was walked without a SQLException.
                con.close();
            }
            catch (SQLException ex) {Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);}
        }
        
        // Each key is put even when nothing matched, so a total with no contributing conta reaches
        // the template as 0.0.
        param.put("c11", total_c11);
        param.put("c13", total_c13);
        param.put("c14", total_c14);
        param.put("c15", total_c15);
        param.put("c16", total_c16);
        param.put("c17", total_c17);
        param.put("c18", total_c18);
        param.put("f11", total_f11);
        param.put("f12", total_f12);
        param.put("f13", total_f13);
        param.put("f14", total_f14);
        param.put("f15", total_f15);
        param.put("f16", total_f16);
        param.put("f17", total_f17);
        param.put("f18", total_f18);
        param.put("f19", total_f19);
        param.put("f20", total_f20);
        param.put("f21", total_f21);
        param.put("f22", total_f22);
        param.put("f23", total_f23);
        param.put("f24", total_f24);
        param.put("f25", total_f25);
        param.put("f26", total_f26);        
    }
    
    /**
     * Classifies like getBalancoSyriria14, but on the saldo inicial of month 1 with NatInicial, and
     * fills the d and g parameters. The two methods keep separate prefix lists that differ in
     * places: d14 and d15 have no exercício split, the dedutora prefixes differ, and g20 uses
     * other prefixes.
     */
    public void getBalancoSyririaJaneiro(Map param)
    {
        double 
            total_d11 = 0, 
            total_d13 = 0,
            total_d14 = 0,
            total_d15 = 0,
            total_d16 = 0,
            total_d17 = 0,
            total_d18 = 0,
            total_g11 = 0,
            total_g12 = 0,
            total_g13 = 0,
            total_g14 = 0,
            total_g15 = 0,
            total_g16 = 0,
            total_g17 = 0,
            total_g18 = 0,            
            total_g19 = 0,
            total_g20 = 0,            
            total_g21 = 0,
            total_g22 = 0,            
            total_g23 = 0,
            total_g24 = 0,            
            total_g25 = 0,
            total_g26 = 0;
                    
        // Unlike getBalancoSyriria14, this method neither reads nor changes mes. Calling it first
        // therefore leaves the balanço month untouched for the later call.
        for (String org : orgaos) 
        {
            // Month 1 is fixed, so the opening balances come from the January document whatever
            // month the report was asked for.
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = " + org + "\n"
                    + "and ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "and MES_REFERENCIA = 1"
                    + where_sql;
            Connection c = null;
            try 
            {
                String xml = null;
                try 
                {
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    rs.next();
                    if (Util.extrairStr(rs.getString(1)).equals("S"))
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    else
                        xml = new String(rs.getBytes(2));
                    rs.getStatement().close();

                    // Same reader setup as in getBalancoSyriria14: the first attempt uses
                    // single-underscore names, and default escaping is used only after it throws.
                    XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }
                catch (Exception ex) 
                {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    if (xml == null)
                    {
                        // The órgão contributes nothing to the d and g totals. The finally below
                        // still closes the connection, and the loop goes on with the next órgão.
                        Util.erro("O XML do orgão " + org + " do mes 1 não foi armazenado", "");
                        continue;
                    }
                    // Same fallback parse as in getBalancoSyriria14. An exception here leaves the
                    // method, and exibirRelatorio has no try around this call.
                    balancete__ = (BalanceteContabilGeral_) x.fromXML(xml);
                }
            }
            finally {
                if (c != null) {
                    try {
                        c.close();
                    } catch (SQLException ex) {
                        Logger.getLogger(RptSyririaPatrimonialAConsolidadoAtual.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                // Runs for each órgão, also after the continue above.
                System.gc();
            }
            
            // A separate connection for the plano lookups of this órgão, closed after the walk.
            Connection con = acesso.novaTransacao();
            int i = 0;
            try
            {
                for (MovimentoMensal_ mm : balancete__.getMovimentoContabil()) 
                {
                    // The filter still tests the saldo final although only the saldo inicial is
                    // summed. An entry with saldo inicial 0 and saldo final 80 passes and adds 0.
                    if ((!(mm.getMovimentoContabil().getSaldoInicialDbl() > 0)) && (!(mm.getMovimentoContabil().getSaldoFinalDbl() > 0))) 
                        continue;
                    String conta = mm.getCodigoContabil().getContaContabil();                   
                    
                    // Same first-digit nature lookup as the saldo final path: a conta starting
                    // with 3 searches ID_PLANO like "3%".
                    sql = "select NOME, NATUREZA \n"
                            + "from CONTABIL_PLANO_CONTA \n"
                            + "where nivel = 6 \n"
                            + "and NATUREZA is not null and ID_PLANO like "
                            + Util.quotarStr(mm.getCodigoContabil().getContaContabil().substring(0, 1) + "%") 
                            + "\nand nome not like '(-)%' \n"
                            + "and ID_EXERCICIO = " + Global.exercicio;
                    
                    ResultSet rsNatureza = con.createStatement().executeQuery(sql); 
                    String naturezaConta;
                    if (rsNatureza.next())
                        naturezaConta = rsNatureza.getString(2);
                    else
                    {
                        if (conta.startsWith("1") || conta.startsWith("3") || conta.startsWith("5") || conta.startsWith("7"))
                            naturezaConta = "D";
                        else
                            naturezaConta = "C";
                    }
                    rsNatureza.getStatement().close();
                    
                    double valor_anterior;
                    // The sign rule works as in getBalancoSyriria14 but on the saldo inicial.
                    // Example: a saldo inicial of 200 with nature "D" on a group-2 conta that
                    // falls back to "C" adds -200.
                    if (mm.getMovimentoContabil().getNatInicial().equals(naturezaConta))
                        valor_anterior = mm.getMovimentoContabil().getSaldoInicialDbl();
                    else
                        valor_anterior = (mm.getMovimentoContabil().getSaldoInicialDbl() * -1);
                    
                    
                    // Here the "11111" branch for before 2015 comes first and the "1111" branch
                    // for 2015 onward second. Their exercício tests exclude each other, so the
                    // result is the same as with the order used for c11.
                    if (conta.startsWith("11111") && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio < 2015){ total_d11 += valor_anterior;}
                    else if (conta.startsWith("1111") && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) && Global.exercicio >= 2015){ total_d11 += valor_anterior; }                    
                    else if (conta.startsWith("11321") && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) { total_d13 += valor_anterior; }                    
                    else if ((conta.startsWith("11351") || conta.startsWith("11353") || conta.startsWith("11354") || conta.startsWith("11355") ) && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio < 2015) {total_d14 += valor_anterior;}
                    else if (conta.startsWith("1135") && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio >= 2015) {total_d14 += valor_anterior;}
                    else if ((conta.startsWith("11381") || conta.startsWith("11383") || conta.startsWith("11384") || conta.startsWith("11385"))
                           && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) && Global.exercicio < 2015){total_d15 += valor_anterior;} 
                    else if ((conta.startsWith("1131101") || conta.startsWith("1138")) && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio >= 2015) {total_d15 += valor_anterior;}
                    else if (conta.startsWith("11411") && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F"))) { total_d16 += valor_anterior;}
                    else if ((conta.startsWith("11911") || conta.startsWith("11921") || conta.startsWith("11931")
                            || conta.startsWith("11941") || conta.startsWith("11951") || conta.startsWith("11961")
                            || conta.startsWith("11971") || conta.startsWith("11981")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F"))) { total_d17 += valor_anterior;}
                    else if (conta.startsWith("1212102") && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F"))) { total_d18 += valor_anterior;}
                    else if ((conta.startsWith("2111101") || conta.startsWith("2111102")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) && Global.exercicio < 2017) {total_g11+= valor_anterior ;}
                    else if ((conta.startsWith("2111101") || conta.startsWith("211111600") || conta.startsWith("221111500")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F" )) && Global.exercicio >= 2017) {total_g11+= valor_anterior;}
                    else if ((conta.startsWith("211210100") || conta.startsWith("211210200")|| conta.startsWith("2211230100")|| conta.startsWith("211230200")
                            || conta.startsWith("211240100") || conta.startsWith("211240200") || conta.startsWith("211250100")|| conta.startsWith("211250200")
                            )&& (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio < 2017)) {total_g12 += valor_anterior;}
                    else if ((conta.startsWith("2112101") || conta.startsWith("21123") || conta.startsWith("21124") || conta.startsWith("21125") 
                            || conta.startsWith("211211600") || conta.startsWith("221211400")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio >= 2017)) {total_g12+= valor_anterior;}
                    else if ((conta.startsWith("211310100") || conta.startsWith("211310200")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio < 2017))  {total_g13 += valor_anterior;}
                    else if ((conta.startsWith("211310100") || conta.startsWith("211311500") || conta.startsWith("221311400")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio >= 2017))  {total_g13 += valor_anterior;}
                    else if (conta.startsWith("2114") && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") ) {total_g14 += valor_anterior;}
                    else if ((conta.startsWith("212") && !conta.startsWith("2125") && !conta.startsWith("2126"))  && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio < 2017)) {total_g15+= valor_anterior;}
                    else if ((conta.startsWith("212") && !conta.startsWith("21212") && !conta.startsWith("2125") && !conta.startsWith("2126"))  && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio >= 2017)) {total_g15+= valor_anterior;}
                    
                    
                    /****      DEDUTORA     ****/
                    
                    
                    else if ((conta.startsWith("212110103") || conta.startsWith("212110203")
                            || conta.startsWith("212130103") || conta.startsWith("212130203")
                            || conta.startsWith("212140103") || conta.startsWith("212140203")
                            || conta.startsWith("212150103") || conta.startsWith("212150203")
                            || conta.startsWith("212210103") || conta.startsWith("212210203") 
                            || conta.startsWith("212310300") || conta.startsWith("212330300")
                            || conta.startsWith("212340300") || conta.startsWith("212350300") 
                            || conta.startsWith("212410300") || conta.startsWith("212510300")
                            || conta.startsWith("212530300") || conta.startsWith("212540300")
                            || conta.startsWith("212550300") || conta.startsWith("212610300")) 
                            && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F"))) 
                    {
                        // The 212 branches above exclude 2125 and 2126, so contas such as
                        // 212510300 and 212610300 fall to this dedutora list and subtract from
                        // g15; they never reach the g26 branch at the end. Only other 2125 and
                        // 2126 contas reach g26. The c and f method treats them the same way.
                        total_g15-= valor_anterior;
                    }                    
                    else if ((conta.startsWith("2131101") || conta.startsWith("2131103") || conta.startsWith("2132101")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) && Global.exercicio < 2017)
                    {
                        total_g16+= valor_anterior;
                    }
                    else if ((conta.startsWith("2131101") || conta.startsWith("2131103")
                            || conta.startsWith("2132101") || conta.startsWith("2132102")
                            || conta.startsWith("213111900") || conta.startsWith("213112000")
                            || conta.startsWith("223111800") || conta.startsWith("223111900")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) && Global.exercicio >= 2017)
                    {
                        total_g16+= valor_anterior;
                    }

                    else if ((conta.startsWith("2182") || conta.startsWith("2183") || conta.startsWith("2184") || conta.startsWith("2185")
                             || conta.startsWith("21981") || conta.startsWith("21893") || conta.startsWith("21894") || conta.startsWith("21895"))
                             && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) && Global.exercicio < 2017)
                    {
                        total_g17 += valor_anterior;
                    }
                    else if ((conta.startsWith("2181") || conta.startsWith("2182") || conta.startsWith("2183") || conta.startsWith("2184") || conta.startsWith("2185")
                            || conta.startsWith("2186") || conta.startsWith("21881") || conta.startsWith("21981") || conta.startsWith("21893")  
                            || conta.startsWith("21894") || conta.startsWith("21895")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) && Global.exercicio >= 2017) 
                    {
                        // From 2017 this branch takes 2181 and 21881 contas before the g24 branch,
                        // as f17 does before f24. The g20 branch below matches 2112103, 2112303,
                        // 2112403 and 2112503, while f20 matches 2112104, 2112105, 2212102 and
                        // 2212103. The opening and closing values of that line therefore come from
                        // different contas.
                        total_g17+= valor_anterior;
                    }
                    

                    else if ((conta.startsWith("2111103") && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) && Global.exercicio < 2017)) {total_g19 += valor_anterior;}
                    else if ((conta.startsWith("2111104") || conta.startsWith("2111105")
                                || conta.startsWith("2211103") || conta.startsWith("2211104")
                            ) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio >= 2017 )) {total_g19+= valor_anterior;}
                    else if ((conta.startsWith("2112103") || conta.startsWith("2112303") || conta.startsWith("2112403") || conta.startsWith("2112503") )  && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) ) {total_g20+= valor_anterior;}
                    else if ((conta.startsWith("2131102") || conta.startsWith("2131104") ) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio < 2017)) {total_g21 += valor_anterior; }
                    else if ((conta.startsWith("2131105") || conta.startsWith("2131106") || conta.startsWith("2131107")
                                || conta.startsWith("2131108") || conta.startsWith("2231104") || conta.startsWith("2231105") 
                                || conta.startsWith("2231106") || conta.startsWith("2231107")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) && Global.exercicio >= 2017) {total_g21 += valor_anterior;}    
                    else if (conta.startsWith("631100000") && !conta.startsWith("218919903")  && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")) && Global.exercicio < 2017) {total_g22 += valor_anterior;}
                    else if (conta.startsWith("631100000") && (Global.exercicio >= 2017)) {total_g22 += valor_anterior;} 
                    else if (conta.startsWith("214") && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")&& Global.exercicio < 2017) {total_g23 += valor_anterior;}
                    else if ((conta.startsWith("21411") || conta.startsWith("21413") || conta.startsWith("21421")
                            || conta.startsWith("21424") || conta.startsWith("21431") || conta.startsWith("21435")) && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F") && Global.exercicio >= 2017)
                    { total_g23 += valor_anterior;}
                    else if ((conta.startsWith("2181") || conta.startsWith("21881")) && (Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F"))){ total_g24 += valor_anterior;}
                    else if ((conta.startsWith("2125") || conta.startsWith("2126")) && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F")){total_g26 += valor_anterior;}
                    
                    
                    /***** REDUTORA *****/
                    if (conta.startsWith("21142") && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F"))
                        total_g14 -= valor_anterior;
                    // g22 differs from f22: before 2017 the 631100000 branch also needs the
                    // atributo check, and from 2017 it counts without it.
                    if (conta.startsWith("21882") && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F"))
                        total_g24 -= valor_anterior;
                    // A 21892 conta matches no chain branch. A saldo inicial of 40 with matching
                    // nature therefore takes 40 off g24.
                    if (conta.startsWith("21892") && Funcao.isContaAtributo(acesso,conta, Global.exercicio, "F"))
                        total_g24 -= valor_anterior;
                }
                // Reached only when the walk finished without a SQLException.
                con.close();
            }
            catch (SQLException ex) {Logger.getLogger(RptSyririaPatrimonial.class.getName()).log(Level.SEVERE, null, ex);}
        }
        
        // These keys go into the same map as the c and f keys. No names overlap, so the later call
        // to getBalancoSyriria14 does not replace them.
        param.put("d11", total_d11);
        param.put("d13", total_d13);
        param.put("d14", total_d14);
        param.put("d15", total_d15);
        param.put("d16", total_d16);
        param.put("d17", total_d17);
        param.put("d18", total_d18);
        param.put("g11", total_g11);
        param.put("g12", total_g12);
        param.put("g13", total_g13);
        param.put("g14", total_g14);
        param.put("g15", total_g15);
        param.put("g16", total_g16);
        param.put("g17", total_g17);
        param.put("g18", total_g18);
        param.put("g19", total_g19);
        param.put("g20", total_g20);
        param.put("g21", total_g21);
        param.put("g22", total_g22);
        param.put("g23", total_g23);
        param.put("g24", total_g24);
        param.put("g25", total_g25);
        param.put("g26", total_g26);        
    }
    
    /**
     * Gives the report a cursor over a list of maps: next moves to the following element, and
     * getFieldValue answers for the current one.
     */
    public class PatrimonioDataSource implements JRDataSource 
    {

        private List itens;
        /**
         * Starts before the first element, so the first next() moves to index 0.
         */
        private int i = -1;

        public PatrimonioDataSource(List arrayitens) 
        {
            // The list reference is kept as given, so changes made to it before the fill show in
            // the report.
            itens = arrayitens;
        }

        @Override
        public boolean next() throws JRException 
        {
            i++;
            // With the one-element list built in exibirRelatorio, next() returns true once and
            // then false. An empty list returns false at once.
            return i < itens.size();
        }

        @Override
        public Object getFieldValue(JRField campo) throws JRException 
        {
            // Each call returns a new JRBeanCollectionDataSource over the current row's listar
            // list, so every read of "listar" starts from its first element. Every other field name yields
            // null.
            if ("listar".equals(campo.getName())) 
                return new JRBeanCollectionDataSource((List) ((Map) itens.get(i)).get("listar"));
            return null;
        }
    }
}
