/*
 * Builds a semester debt report with JasperReports and either shows it or prints it.
 * exibirRelatorio reads the body's name, crest and signers, then getQuadro1 fills the numeric
 * report parameters before the compiled template is filled over a one-row query. getQuadro1 takes
 * each figure from ledger sums over account-code prefixes, using total_Exercicio for opening
 * balances (MES 0) and total_Atual for movement in months 1 to 6 or 1 to 12. It takes the revenue
 * figures from getCorrenteLiquida. All SQL is limited to the bodies in the where field and the
 * year in Global.exercicio. The constructor opens the transaction these helpers share and
 * getQuadro1 closes it, so one instance serves one report run.
 */
package relatorio.reo;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * One instance holds the options of a single run, and the progress dialog opened by the
 * constructor is disposed only by exibirRelatorio.
 */
public class RptFED_DividaLiquidaSem {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Connection opened by the constructor and used by the total_ helpers and totalRedutor;
     * getQuadro1 closes it after its last query.
     */
    private java.sql.Connection transacao;
    /**
     * True opens the filled report in a viewer; false sends it straight to the printer without a
     * print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * A value of 2 makes getQuadro1 also fill the m keys with year-to-date figures; other values
     * leave them out, except m32, which is filled for any value of 1 or more.
     */
    private int sem;
    /**
     * Raw SQL text placed inside every IN (...) on ID_ORGAO, so it must be a non-empty, already
     * quoted, comma-separated list.
     */
    private String where = "";
    /**
     * Text put before the year in the report title.
     */
    private String semestre;
    private int exercicio;
    

    /**
     * Works like the other constructor but leaves exercicio at 0; the queries read
     * Global.exercicio either way.
     */
    @Deprecated
    public RptFED_DividaLiquidaSem(Dialog dlg, Acesso acesso, boolean visualizar, int sem, String semestre, String condicao) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.semestre = semestre;
        this.sem = sem;
        this.where = condicao;
        // Each instance gets its own transaction, which getQuadro1 later closes.
        transacao = acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Painting at once lets the dialog show its label before the slow queries below block the
        // thread.
        progress.update(progress.getGraphics());
    }
    /**
     * Stores the options, opens a new transaction through acesso and shows a progress dialog owned
     * by dlg at once; the dialog stays open until exibirRelatorio disposes of it.
     */
    public RptFED_DividaLiquidaSem(Dialog dlg, Acesso acesso, boolean visualizar, int sem, String semestre, String condicao, int exercicio) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.semestre = semestre;
        this.sem = sem;
        this.where = condicao;
        this.exercicio = exercicio;
        transacao = acesso.novaTransacao();
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Gathers header and signer parameters, has getQuadro1 add the figures, then fills the
     * template and views or prints it; in both paths the progress dialog is disposed at the end.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO " +
                "FROM CONTABIL_ORGAO " +
                "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        java.sql.ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked; with no matching row the getters throw, the
            // exception is printed, and name, city and state stay null.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // An empty ImageIcon yields a null image, so the logo parameter is null when the body has
        // no crest.
        javax.swing.ImageIcon brasao = new javax.swing.ImageIcon();
        if (brasao_bytes != null)
            brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        // User name, a dash, and the current date as formatted by Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        Map parametros = new HashMap();
        parametros.put("orgao", nome_orgao);
        // With semestre "S" and year Y, the title becomes "S/Y".
        parametros.put("titulo", semestre+ "/"+String.valueOf(Global.exercicio));
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTADOR, CARGO_CONTADOR, CONTROLE, CARGO_CONTROLE  " +
                "FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        // The result of next() is not checked here either; the columns read below become the
        // signer name and role parameters.
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        // Columns are read shifted by one: ASSINATURA2 and CARGO_ASSINA2 feed the
        // nomeSecretarioFinanca keys, and ASSINATURA3 and CARGO_ASSINA3 feed the nomePrefeito
        // keys.
        String assina1 = qry_as.getString("ASSINATURA2");
        String cargo_assina1 = qry_as.getString("CARGO_ASSINA2");
        String assina2 = qry_as.getString("ASSINATURA3");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA3");

        parametros.put("nomePrefeito",assina2);
        parametros.put("cargoPrefeito",cargo_assina2);
        parametros.put("nomeSecretarioFinanca",assina1);
        parametros.put("cargoSecretarioFinanca",cargo_assina1);
        parametros.put("nomeContador",qry_as.getString("CONTADOR"));
        parametros.put("cargoContador",qry_as.getString("CARGO_CONTADOR"));
        parametros.put("nomeControleInterno",qry_as.getString("CONTROLE"));
        parametros.put("cargoControleInterno",qry_as.getString("CARGO_CONTROLE"));

        // Must run before the fill so that the numeric parameters exist; it also closes transacao,
        // and any failure inside it comes out of this method as a RuntimeException.
        getQuadro1(parametros);
     
     

        // The single EXERCICIO row only gives the template a data source; the figures themselves
        // travel in parametros.
        sql = "SELECT ID_EXERCICIO " +
                "FROM EXERCICIO " +
                "WHERE ID_EXERCICIO = " + Global.exercicio;

        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/FED_dividaliquida_sem.jasper"), parametros, jrRS);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
               
                // In the print path the dialog is hidden first; in the viewer path it stays
                // visible until the dispose below.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any fill, view or print failure, including a missing template resource, lands here:
            // the user sees a generic message and the details go to standard output.
            javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }
    /**
     * Sums receita entries of type REO or ROA for the where bodies in three query pairs. The first
     * pair takes current revenue, with an S code starting with 1 and a U code not starting with 95
     * or 97. The second takes amounts under S code 17240100, and the third amounts under U codes
     * 95 or 97. For mes below 12, each pair adds months mes to 12 of the year before ano_receita
     * to months 1 to mes-1 of ano_receita. For mes 12, the whole of ano_receita is used; for mes
     * 1, the whole year before.
     */
    public double getCorrenteLiquida(int mes, int ano_receita) {
        int referencia = mes;
        int ano_ ;
        
        // For mes 7 and year Y, the window starts at month 7 of Y-1; for mes 12, it becomes month
        // 1 onward of Y and the second query is skipped.
        if (referencia < 12){
          ano_ = ano_receita -1;
        }else{
           ano_ = ano_receita;
           referencia = 1;
        }
        // Walks up to seven levels of the receita tree, from the ficha's item D through its
        // ancestors S, A, R, F, U and C, so that each filter can test the code at one level; the
        // LEFT JOINs leave nulls where the chain is shorter, and the WHERE tests on S or U then
        // reject those rows.
        String camposinner = "SELECT SUM(L.VALOR) "+
                "FROM CONTABIL_LANCTO_RECEITA L "+
                "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO "+
                "LEFT JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO "+
                "LEFT JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA "+
                "LEFT JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE "+
                "LEFT JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE "+
                "LEFT JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE "+
                "LEFT JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE "+
                "LEFT JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE "+
                "LEFT JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE";
        String sql  = camposinner + " " +
                "\nWHERE L.TIPO IN ('REO', 'ROA') "+
                "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1' "+
                "\nAND EXTRACT(MONTH FROM L.DATA) >= "+ referencia +
                "\nAND l.ID_EXERCICIO = " + ano_ +
                "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')"+
                "\nAND fh.ID_ORGAO IN (" + where + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        double total_receita_corrente = qry.getDouble(1);
        // With referencia 1, the first query already covered a whole year, so no second part is
        // needed.
        if (referencia != 1) {
            // Advances referencia eleven months with wrap-around. Trace for mes 7: it goes through
            // 8, 9, 10, 11 and 12, the wrap then sets the year to Y and the month to 1, and it
            // continues to 6, so the second query takes months 1 to 6 of Y.
            for (int i = 0; i < 11; i++) {
                if (referencia > 11) {
                    ano_ = ano_ + 1;
                    referencia = 0;
                }
                referencia = referencia + 1;
            }
            sql = camposinner +
                    "\nWHERE L.TIPO IN ('REO', 'ROA') " +
                    "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 1) = '1' " +
                    "\nAND EXTRACT(MONTH FROM L.DATA) <= " + referencia +
                    "\nAND l.ID_EXERCICIO = " + ano_ +
                    "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')" +
                    "\nAND fh.ID_ORGAO IN (" + where + ")";

            qry = acesso.newQuery(sql);
            qry.next();
            total_receita_corrente = total_receita_corrente + qry.getDouble(1);
        }

       // The loop above changed both month and year, so they are reset before the
       // total_fundeb_recebido pair.
       referencia = mes;
        if (referencia < 12){
          ano_ = ano_receita -1;
        }else{
           ano_ = ano_receita;
           referencia = 1;
        }
        sql = camposinner +
                "\nWHERE L.TIPO IN ('REO', 'ROA')" +
                "\nAND EXTRACT(MONTH FROM L.DATA) >= " + referencia +
                "\nAND l.ID_EXERCICIO = " + ano_ +
                "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')" +
                "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')" +
                "\nand fh.ID_ORGAO in (" + where + ")";

        qry = acesso.newQuery(sql);
        qry.next();
        double total_fundeb_recebido = qry.getDouble(1);

        if (referencia != 1) {
            for (int i = 0; i < 11; i++) {
                if (referencia > 11){
                    ano_ = ano_ + 1;
                    referencia = 0;
                 }
                   referencia = referencia +1;
            }
            
            sql = camposinner +
                    "\nWHERE L.TIPO IN ('REO', 'ROA')" +
                    "\nAND EXTRACT(MONTH FROM L.DATA) <= " + referencia +
                    "\nAND l.ID_EXERCICIO = " + ano_ +
                    "\nAND SUBSTRING(S.ID_RECEITA FROM 1 FOR 8) IN ('17240100')" +
                    "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) NOT IN ('95', '97')" +
                    "\nand fh.ID_ORGAO in (" + where + ")";
            qry = acesso.newQuery(sql);
            qry.next();
            total_fundeb_recebido = total_fundeb_recebido + qry.getDouble(1);
        }

        // Reset again before the total_fundeb_retido pair, for the same reason.
        referencia = mes;
        if (referencia < 12){
          ano_ = ano_receita -1;
        }else{
           ano_ = ano_receita;
           referencia = 1;
        }
        sql = camposinner +
                "\nWHERE L.TIPO IN ('REO', 'ROA')" +
                "\nAND EXTRACT(MONTH FROM L.DATA) >= " + referencia +
                "\nAND l.ID_EXERCICIO = " + ano_ +
                "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')"+
                "\nAND fh.ID_ORGAO IN (" + where + ")";
        qry = acesso.newQuery(sql);
        qry.next();
        double total_fundeb_retido = qry.getDouble(1);
        if (referencia != 1) {
            for (int i = 0; i < 11; i++) {
                 if (referencia > 11){
                    ano_ = ano_ + 1;
                    referencia = 0;
                 }
                 referencia = referencia +1;
            }
            sql = camposinner +
                    "\nWHERE L.TIPO IN ('REO', 'ROA')" +
                    "\nAND EXTRACT(MONTH FROM L.DATA) <= " + referencia +
                    "\nAND l.ID_EXERCICIO = " + ano_ +
                    "\nAND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')" +
                    "\nAND fh.ID_ORGAO IN (" + where + ")";


            qry = acesso.newQuery(sql);

            qry.next();

            total_fundeb_retido = total_fundeb_retido + qry.getDouble(1);
        }
      
        double rcl = 0d;
        //verifica se é utilizado os recursos do fundeb de outro orgão para calcular o rcl
        if (total_fundeb_recebido > (total_fundeb_retido * -1)) {
            rcl = total_receita_corrente + total_fundeb_retido;
        } else {
            rcl = total_receita_corrente - total_fundeb_recebido;
        }

        return rcl;
    }

    /**
     * Fills param row by row. The g keys get the opening balance of the year (MES 0), and the j
     * keys get that balance plus the movement of months 1 to 6. When sem is 2, the m keys get the
     * opening balance plus months 1 to 12. Each row sums account-code prefixes whose length
     * matches the quant argument. Progress advances after each group, and the shared transaction
     * is closed at the end, so no total_ helper can be called afterwards. Any exception is
     * rethrown unchecked.
     */
    public void getQuadro1(Map param) {
        this.progress.setMaxProgress(14);
        try {
            this.progress.setProgress(1);
        	double vl_anterior, vl_demais;
        	vl_demais = 0;
        	String contas = "'2221101', '2221301','2221401','2221501'";
            String contas2 = "'222210100'";
            // Two prefix lengths are mixed in one row: the 7-character codes plus the 9-character
            // code in contas2, each queried with its own length.
            vl_anterior = (total_Exercicio(contas, 7, "C")) + total_Exercicio(contas2, 9, "C");
            param.put("g13",vl_anterior);
            param.put("j13", (vl_anterior + total_Atual(contas, 7,"C",1)) + total_Atual(contas2, 9,"C", 1));
                // m13 passes 8 as the semester; total_Atual treats any value other than 1 as
                // months 1 to 12, so 8 gives the same range as the 2 used elsewhere.
                if(sem ==2)
                   param.put("m13", (vl_anterior + total_Atual(contas, 7,"C",8)) + total_Atual(contas2, 9,"C", 2));
                this.progress.setProgress(2);
                contas = "'222110200', '222210200','222130200', '222140200', '222150200'";
            vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g2221",vl_anterior);
            param.put("j2221", (vl_anterior + total_Atual(contas, 9,"C",1)));
                if(sem ==2)
                   param.put("m2221", (vl_anterior + total_Atual(contas, 9,"C", 2)));

            contas = "'22212', '22222'";
            vl_anterior = total_Exercicio(contas, 5, "C");
            param.put("g2222",vl_anterior);
            param.put("j2222", (vl_anterior + total_Atual(contas, 5,"C",1)));
                if(sem ==2)
                   param.put("m2222", (vl_anterior + total_Atual(contas, 5,"C", 2)));
                this.progress.setProgress(3);


                contas = "'211110303', '211110403', '211210303', '211210403', '213110303', '213110403', '213110603', '213110703'";
                vl_anterior = total_Exercicio(contas, 11, "C");
            param.put("g15",vl_anterior);
            param.put("j15", (vl_anterior + total_Atual(contas, 11,"C",1)));
                if(sem ==2)
                   param.put("m15", (vl_anterior + total_Atual(contas, 11,"C", 2)));
                this.progress.setProgress(4);
                contas = "'2123'";
                vl_anterior = total_Exercicio(contas, 4, "C");
            param.put("g16",vl_anterior);
            param.put("j16", (vl_anterior + total_Atual(contas, 4,"C",1)));
                if(sem ==2)
                   param.put("m16", (vl_anterior + total_Atual(contas, 4,"C", 2)));
                this.progress.setProgress(5);
                
                contas = "'228', '223'";
                // Row 23 adds prefix groups of lengths 3, 4 and 5 through the _Demais helpers and
                // then takes away the 9-character codes below; vl_demais builds up the months 1 to
                // 6 movement alongside vl_anterior.
                vl_anterior = total_Exercicio_Demais(contas, 3, "C");
                vl_demais = total_Atual_Demais(contas, 3, "C", 1);
            
                contas = "'2213', '2223', '2224', '2225', '2226', '2228', '2229', '2271', '2273', '2274', '2276', '2279'";
                vl_anterior += total_Exercicio_Demais(contas, 4, "C");
                vl_demais += total_Atual_Demais(contas, 4, "C", 1);

                contas = "'22111', '22121', '22411', '22413', '22414', '22415', '22421', '22431'";
                vl_anterior += total_Exercicio_Demais(contas, 5, "C");
                vl_demais += total_Atual_Demais(contas, 5, "C", 1);
            
                contas = "'221210102', '223110302', '228910402'";
                double vl_anterior_menos = total_Exercicio_Demais(contas, 9, "C");
                double vl_demais_menos = total_Atual_Demais(contas, 9, "C", 1);
            
            // g23 uses opening balances only, while j23 adds the semester movement on both sides.
            // Example: opening 1000, deductions 100, movement 200 and deduction movement 50 give
            // g23 900 and j23 1050.
            param.put("g23",vl_anterior - vl_anterior_menos);
            param.put("j23", (vl_anterior + vl_demais) - (vl_anterior_menos + vl_demais_menos));
                // For m23 only the movement is queried again over months 1 to 12; vl_anterior and
                // vl_anterior_menos are reused from above.
                if(sem ==2) {
                    contas = "'228', '223'";
                    vl_demais = total_Atual_Demais(contas, 3, "C", 2);
                
                    contas = "'2213', '2223', '2224', '2225', '2226', '2228', '2229', '2271', '2273', '2274', '2276', '2279'";
                    vl_demais += total_Atual_Demais(contas, 4, "C", 2);

                    contas = "'22111', '22121', '22411', '22413', '22414', '22415', '22421', '22431'";
                    vl_demais += total_Atual_Demais(contas, 5, "C", 2);
                
                    contas = "'221210102', '223110302', '228910402'";
                    vl_demais_menos =  total_Atual_Demais(contas, 9, "C", 2);
                    param.put("m23", (vl_anterior + vl_demais) - (vl_anterior_menos + vl_demais_menos));
                }

                contas = "'224110600','224130600','224210300','224310300'";
                vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g18",vl_anterior);
            param.put("j18", (vl_anterior + total_Atual(contas, 9,"C",1)));
                if(sem ==2)
                   param.put("m18", (vl_anterior + total_Atual(contas, 9,"C", 2)));
               this.progress.setProgress(6);
                contas = "'221410101','221410201','221430101','221430201'";
                vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g20",vl_anterior);
            param.put("j20", (vl_anterior + total_Atual(contas, 9,"C",1)));
                if(sem ==2)
                   param.put("m20", (vl_anterior + total_Atual(contas, 9,"C", 2)));
                this.progress.setProgress(7);
                contas = "'221419800','221419900','221439800','221439900'";
                vl_anterior = total_Exercicio(contas, 9, "C");
                // contas2 is reused with 5-character codes, and both groups feed g21, j21 and m21.
                contas2 = "'22144','22145'";
                vl_anterior = vl_anterior + total_Exercicio(contas2, 5, "C");
            param.put("g21",vl_anterior);
            param.put("j21", (vl_anterior + total_Atual(contas, 9,"C",1) + total_Atual(contas2, 5,"C",1)));
                if(sem ==2)
                   param.put("m21", (vl_anterior + total_Atual(contas, 9,"C", 2) + total_Atual(contas2, 5,"C", 2)));
                this.progress.setProgress(8);
                contas = "'221410300','221430300'";
                vl_anterior = total_Exercicio(contas, 9, "C");
            param.put("g22",vl_anterior);
            param.put("j22", (vl_anterior + total_Atual(contas, 9,"C",1)));
                if(sem ==2)
                   param.put("m22", (vl_anterior + total_Atual(contas, 9,"C", 2)));
                this.progress.setProgress(9);
                //BALANCO PATRIMONIAl
                this.progress.setProgress(10);
                // valor1, valor2 and valor3 build up the net of rows 25, 26 and 27 for the g, j
                // and m columns; valor3 starts at 0 and only collects values when sem is 2.
                Double valor3 = new Double(0);
                Double valor1, valor2;
                 contas = "'111'";
                // Asset accounts use natureza D, so their balances are debit minus credit.
                vl_anterior = total_Exercicio(contas, 3, "D");
                valor1 = vl_anterior;
                param.put("g25",vl_anterior);
                valor2 = vl_anterior + total_Atual(contas, 3, "D", 1);
                param.put("j25", (valor2));
                if(sem ==2)
                   param.put("m25", valor3 = vl_anterior + total_Atual(contas, 3, "D", 2));
                this.progress.setProgress(11);
                contas  = "'112','113','114'";
                contas2 = "'11212','11222','11232','11242','11292','11352','11382','11392'";
                // Row 26 is the 3-character groups less the 5-character sub-accounts in contas2
                // taken from them.
                vl_anterior = (total_Exercicio(contas, 3, "D")) - total_Exercicio(contas2, 5, "D");
                valor1 = valor1 + vl_anterior;
                param.put("g26",vl_anterior);
                valor2 = valor2 + (vl_anterior + (total_Atual(contas, 3, "D",1)) - total_Atual(contas2, 5, "D", 1));
                param.put("j26", (vl_anterior + (total_Atual(contas, 3, "D",1)) - total_Atual(contas2, 5, "D", 1)));
                if(sem ==2)
                {
                   valor3 = valor3 + (vl_anterior + (total_Atual(contas, 3, "D",2)) - total_Atual(contas2, 5, "D", 2));
                   param.put("m26", (vl_anterior + (total_Atual(contas, 3, "D",2)) - total_Atual(contas2, 5, "D", 2)));
                }
                
                this.progress.setProgress(12);

                contas = "'211110201', '211110202', '211210200', '211310200', '213110200', '213110503', '213210200', '218910103', '218910802', '218911102', '218919902'";
                vl_anterior = total_Exercicio(contas, 9, "C");
                // Row 27 accounts are subtracted from the running nets.
                valor1 = valor1 - vl_anterior;
                param.put("g27",vl_anterior);
                valor2 = valor2 - (vl_anterior + total_Atual(contas, 9,"C",1));
                param.put("j27", (vl_anterior + total_Atual(contas, 9,"C",1)));
                if(sem ==2)
                {
                   valor3 = valor3 - (vl_anterior + total_Atual(contas, 9,"C",2));
                   param.put("m27", (vl_anterior + total_Atual(contas, 9,"C",2)));
                }
                // A positive net goes to row 24; otherwise the negated value goes to row 30. Zero
                // counts as non-positive, so when sem is not 2, m30 receives 0. Example: valor1
                // -200 puts 200 in g30 and leaves g24 unset. The row 32 subtractions further down
                // come after this split and do not change these keys.
                if(valor1 > 0){
            param.put("g24",valor1);
                }else{
            param.put("g30", (valor1*-1));
                }
                if(valor2 > 0){
            param.put("j24",valor2);
            }else{
            param.put("j30", (valor2*-1));
            }
                if(valor3 > 0){
            param.put("m24",valor3);
            }else{
            param.put("m30", (valor3*-1));
            }
                this.progress.setProgress(13);

                this.progress.setProgress(14);
                // g33 covers the whole previous year, j33 covers months 7 to 12 of the previous
                // year plus 1 to 6 of the current one, and m33 covers the whole current year;
                // these run through acesso, not transacao.
                double rcl = getCorrenteLiquida(12, Global.exercicio - 1);
                param.put("g33", rcl);
                param.put("j33", getCorrenteLiquida(7, Global.exercicio));

                if(sem == 2)
                    param.put("m33", getCorrenteLiquida(12, Global.exercicio));
                this.progress.setProgress(15);
                contas  = "'2224701'";
                vl_anterior = total_Exercicio(contas, 7, "C");

                param.put("g29",vl_anterior);
                param.put("j29", (vl_anterior + total_Atual(contas, 7,"C",1)));
                
                if(sem == 2)
                    param.put("m29", (vl_anterior + total_Atual(contas, 7,"C",2)));

                contas  = "'212160202'";
                vl_anterior = total_Exercicio(contas, 9, "C");
                valor1 = valor1 - vl_anterior;
                param.put("g32",vl_anterior);
                valor2 = valor2 - (vl_anterior + total_Atual(contas, 9,"C",1));
                param.put("j32", (vl_anterior + total_Atual(contas, 9,"C",1)));
                // m32 is filled for any sem of 1 or more, whereas the other m keys need sem 2.
                if(sem>=1)
                {
                    valor3 = valor3 - (vl_anterior + total_Atual(contas, 9,"C",2));
                   param.put("m32", (vl_anterior + total_Atual(contas, 9,"C",2)));
                }
             // Closed here, after the last total_ call; getCorrenteLiquida does not use this
             // connection.
             transacao.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        
    }
    /**
     * Sums ledger movement for the where bodies in Global.exercicio, over accounts whose first
     * quant characters of ID_PLANO appear in the quoted list id. sem 1 limits the months to 1 to 6
     * and any other value to 1 to 12; MES 0 opening rows fall outside both ranges. natureza D
     * gives debit minus credit, anything else credit minus debit. An empty sum reads as 0, and an
     * SQLException is reported through Util.erro and also returns 0.
     */
    private double total_Atual(String id, int quant, String natureza, int sem){
        java.sql.ResultSet qry = null;
        String condicao = "";
        String select = "";
        double out = 0;
        // For id "'2123'" and quant 4, this becomes SUBSTRING(P.ID_PLANO FROM 1 FOR 4) IN
        // ('2123'), which matches every code starting with 2123; quant should equal the length of
        // the listed codes.
        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR "+quant+") IN ("+id+")";
        if (sem==1)
             condicao +=  "\nAND R.MES BETWEEN 1 AND 6";
        else
            condicao += "\nAND R.MES BETWEEN 1 AND 12";
        if(natureza.equals("D")){
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        }else
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        try {
            String sql = select + "\n"+
                    "FROM CONTABIL_RAZAO R\n"+
                    "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"+
                    "WHERE R.ID_ORGAO IN (" + where + ")\n"+
                    "AND R.ID_EXERCICIO = " + Global.exercicio + "\n" + condicao;

            // Runs on the shared transaction, so it only works before getQuadro1 closes it;
            // closing the statement also releases its result set.
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            double vl_inicial = qry.getDouble(1);
            qry.getStatement().close();
            out = vl_inicial;
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }

        return out;
    
    }

    /**
     * Builds and runs the same query as total_Atual, with the same month ranges, sign rule and
     * zero result on failure; getQuadro1 uses it for the row 23 groups.
     */
    private double total_Atual_Demais(String id, int quant, String natureza, int sem)
    {
        java.sql.ResultSet qry = null;
        String condicao = "";
        String select = "";
        double out = 0;
        condicao = "\nAND SUBSTRING(P.ID_PLANO FROM 1 FOR "+quant+") IN ("+id+")";
        if (sem==1)
             condicao +=  "\nAND R.MES BETWEEN 1 AND 6";
        else
            condicao += "\nAND R.MES BETWEEN 1 AND 12";
        if(natureza.equals("D")){
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        }else
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
        try {
            String sql =
                    select + "\n"+
                    "FROM CONTABIL_RAZAO R\n"+
                    "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"+
                    "WHERE R.ID_ORGAO IN (" + where + ")\n"+
                    "AND R.ID_EXERCICIO = " + Global.exercicio + "\n" + condicao;

            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            double vl_inicial = qry.getDouble(1);
            qry.getStatement().close();
            out = vl_inicial;
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }

        return out;
     }

    /**
     * Returns the negated sum of receita entries of type REO or ROA for the where bodies and
     * Global.exercicio, where the item code D starts with one of the quant-character codes in id
     * and the U-level code starts with 95 or 97. Because all joins are inner, entries without a
     * full seven-level chain are left out.
     */
    public double totalRedutor(String id, int sem, int quant, int ano) {
        java.sql.ResultSet qry = null;
        double out = 0;
        String condicao = "";
        condicao = "\nAND SUBSTRING(D.ID_RECEITA FROM 1 FOR "+quant+") in ("+id+")";

        // ano only decides whether a month filter is added. When it equals Global.exercicio, sem 1
        // keeps months 1 to 6 and other values keep months 7 to 12. Any other ano adds no month
        // filter, while the year test still uses Global.exercicio.
        if(ano == Global.exercicio) {
            if (sem == 1)
                condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN 1 AND 6";
            else
                condicao += "\nAND EXTRACT(MONTH FROM L.DATA) BETWEEN 7 AND 12";
        }

        try {
            String sql =
                    "SELECT SUM(L.VALOR)\n" +
                            "FROM CONTABIL_LANCTO_RECEITA L\n" +
                            "INNER JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_FICHA = L.ID_FICHA AND FH.ID_ORGAO = L.ID_ORGAO AND FH.ID_EXERCICIO = L.ID_EXERCICIO\n" +
                            "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
                            "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                            "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
                            "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
                            "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
                            "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" +
                            "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n" +
                            "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
                            "WHERE L.TIPO IN ('REO', 'ROA') " +
                            "AND FH.ID_EXERCICIO = " + Global.exercicio + condicao + "\n" +
                            "AND SUBSTRING(U.ID_RECEITA FROM 1 FOR 2) IN ('95', '97')\n" +
                            "AND FH.ID_ORGAO IN ("+where+")";

            qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            // Negated, so a stored sum of -150 is returned as 150; empty sums give 0.
            double valor = qry.getDouble(1) * -1;
            qry.getStatement().close();

            out = valor;
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }

        return out;
    }

    /**
     * Opening balance of the year: sums only the MES 0 ledger rows for the matching account
     * prefixes, with the same sign rule, zero-on-empty and zero-on-failure behaviour as
     * total_Atual.
     */
    private double total_Exercicio(String id, int quant, String natureza)
    {
        String select;
        double out = 0;
        if(natureza.equals("D")){
            select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
        }else
            select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";    
        try {
            String sql =
                    select + "\n"+
                    "FROM CONTABIL_RAZAO R\n"+
                    "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"+
                    "WHERE R.ID_ORGAO IN (" + where + ")\n"+
                    "AND R.MES = 0 AND R.ID_EXERCICIO = " + Global.exercicio + "\n"+
                    "AND SUBSTRING(P.ID_PLANO FROM 1 FOR "+quant+") IN ("+id+")";

            java.sql.ResultSet qry = transacao.createStatement().executeQuery(sql);
            qry.next();
            double vl_inicial = qry.getDouble(1);
            qry.getStatement().close();

            out = vl_inicial;
        } catch (SQLException ex) {
            Util.erro("Falha ao gerar relatório!", ex);
        }

        return out;
    }

    /**
     * Runs the same query and gives the same result as total_Exercicio; getQuadro1 uses it for the
     * row 23 groups and their deductions.
     */
    private double total_Exercicio_Demais(String id, int quant, String natureza)
        {
            java.sql.ResultSet qry = null;
            String select = "";
            double out = 0;
            if(natureza.equals("D")){
                select = "SELECT SUM(R.VL_DEBITO - R.VL_CREDITO)";
            }else
                select = "SELECT SUM(R.VL_CREDITO - R.VL_DEBITO)";
         try {
                String sql =
                        select + "\n"+
                        "FROM CONTABIL_RAZAO R\n"+
                        "JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO\n"+
                        "WHERE R.ID_ORGAO IN (" + where + ")\n"+
                        "AND R.MES = 0 "+
                        "\nAND R.ID_EXERCICIO = " + Global.exercicio + "\n"+
                        "AND SUBSTRING(P.ID_PLANO FROM 1 FOR "+quant+") IN ("+id+")";
                
                qry = transacao.createStatement().executeQuery(sql);
                qry.next();
                double vl_inicial = qry.getDouble(1);
                qry.getStatement().close();
                out = vl_inicial;
            } catch (SQLException ex) {
                Util.erro("Falha ao gerar relatório!", ex);
            }

            return out;
     }

}
