/*
 * Builds the consolidated Anexo XII report of restos a pagar for the whole exercise and either
 * shows it in a viewer or sends it to the printer. The constructor opens a progress dialog.
 * exibirRelatorio gathers header parameters, then calls preencherOrgao and getBalancoSyriria13.
 * For every organ, getBalancoSyriria13 reads the monthly XML balance documents stored in
 * CONTABIL_TRIBUNAL_ARQUIVO and sums current-account balances into the C, D, F and G report
 * parameters. preencherOrgao must run first because the orgaos list it fills drives that loop.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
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
     * Relat\u00f3rio consolidado SYRIRIA do Anexo XII - demonstrativo de restos a pagar.
     */
    public class RptDemonsRestosPagarAnexoXII_2_consolidado_2019 {
        /**
         * Database access used for every query here, and as the source of the separate
         * transactions opened in getBalancoSyriria13.
         */
        private Acesso acesso;         
        /**
         * Opened and painted by the constructor, hidden just before direct printing, and disposed
         * at the end of exibirRelatorio whether the report succeeded or not.
         */
        private DlgProgresso progress;
        /**
         * Month-13 document of the organ being consolidated; being a field, it still holds the
         * previous organ's document until the next parse assigns it.
         */
        private DetalheMovimentoMensal_ balancete__;
        /**
         * Month-12 document of the organ being consolidated, kept the same way as balancete__.
         */
        private DetalheMovimentoMensal_ balancete__12;

        private String cmd = "";
        private int mes;

        /**
         * Concatenated verbatim into the IN list of the organ-name query, so it must hold
         * comma-separated SQL literals for that query to be valid.
         */
        private String orgao;

        /**
         * true opens a JasperViewer window; false prints straight away without a printer dialog.
         */
        private Boolean ver_tela = true;

        /**
         * Current accounts of the documents accumulated over months 1 to 13 for the organ last
         * processed; replaced on every organ.
         */
        private List<ContaCorrente> contasCorrentes;
        /**
         * Current accounts of the documents accumulated over months 1 to 12 for the organ last
         * processed.
         */
        private List<ContaCorrente> contasCorrentes12;
        /**
         * Extra condition appended to every CONTABIL_TRIBUNAL_ARQUIVO query; it begins with a
         * newline and "and" so it can follow the last condition of each query.
         */
        private String where_sql;
        /**
         * Organ ids in ascending order, filled by preencherOrgao; getBalancoSyriria13 walks them
         * in that order.
         */
        private List<String> orgaos;
        
        /**
         * The dialog is created, shown and painted at once through update(getGraphics()), so it is
         * visible before the caller starts the long work that follows.
         */
        public RptDemonsRestosPagarAnexoXII_2_consolidado_2019(Acesso acessoBanco, Boolean visualizar) {
            this.acesso      = acessoBanco;
            this.ver_tela    = visualizar;
                        
            this.where_sql = "\nand DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";
            
            progress = new DlgProgresso(null); 
            progress.getLabel().setText("Preparando relat\u00f3rio...");
            progress.setMinProgress(0);
            progress.setVisible(true);
            progress.update(progress.getGraphics());  
        }

        /**
         * Runs the whole report: header data, signatures, organ names, the computed totals, then
         * the Jasper fill and either display or print. Errors in the fill or output step are
         * reported in a dialog and do not stop disposal of the progress window.
         */
        public void exibirRelatorio() {
           
            InputStream gif_data = null;
            String cidade = null;
            String estado = null;
            String setor = null;
            String nome_orgao = null;

            String sql      = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_TRIBUNAL "+
                                "FROM CONTABIL_ORGAO "+
                               "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            
            ResultSet qry    = acesso.getQuery(sql);
            byte[] brasao_bytes = null;
            
            try {
                // next() is not checked; if there is no row or any read fails, the catch leaves
                // name, city, state and crest null, and the report still runs without them.
                qry.next();
                nome_orgao = qry.getString(1);
                cidade     = qry.getString(3);
                estado     = qry.getString(4);
                brasao_bytes = qry.getBytes(2);
            } catch (Exception e) {
                System.out.println("Falha ao obter orgao. " + e);
            }
            ImageIcon brasao = new ImageIcon();

            // The crest is decoded from the stored bytes only when present; otherwise both the
            // logo and img parameters are left out of the map.
            if (brasao_bytes != null)
            brasao.setImage( Toolkit.getDefaultToolkit().createImage(brasao_bytes) );

            // Footer text is the user name, a dash, and today's date formatted by
            // Util.parseSqlToBrDate.
            String usuario_data = Global.Usuario.nome + " - ";

            usuario_data += Util.parseSqlToBrDate(new Date());

            Map parametros = new HashMap();
            parametros.put("municipio"  , cidade);
            if (brasao_bytes != null)
            parametros.put("logo"       , brasao.getImage());
            
            parametros.put("orgao"      , nome_orgao);
            parametros.put("empresa"    , Global.getRodape());
            parametros.put("usuario_data", usuario_data);
            parametros.put("estado"     ,  estado);
            parametros.put("setor"      ,  setor);
            parametros.put("exercicio", String.valueOf(Global.exercicio));
            // The period is fixed to the whole year because the totals below come from accumulated
            // documents up to months 12 and 13.
            parametros.put("mes"        ,  "ANUAL");
            parametros.put("poder"      ,  "");            
            if (brasao_bytes != null)
            parametros.put("img"        , gif_data);
                              
            sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3  FROM EXERCICIO "
                    + "WHERE ID_EXERCICIO = "+Global.exercicio;
            
            EddyDataSource.Query qry_as = acesso.newQuery(sql);
            
            // Signature names and titles come from the row of the current exercise and go into the
            // map in matching pairs.
            qry_as.next();

                String assinal = qry_as.getString("ASSINATURA1");
                    String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
                String assina2 = qry_as.getString("ASSINATURA2");
                    String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
                String assina3 = qry_as.getString("ASSINATURA3");
                    String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
                
                parametros.put("assinatura1"  , assinal);
                parametros.put("cargo_assina1", cargo_assinal);
                parametros.put("assinatura2"  , assina2);
                parametros.put("cargo_assina2", cargo_assina2);
                parametros.put("assinatura3"  , assina3);
                parametros.put("cargo_assina3", cargo_assina3);
                                       
            
            sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO "+
                    "WHERE ID_ORGAO IN ("+orgao+") "+
                    "order by 1";

            qry = acesso.getQuery(sql);
            String nome_do_orgao = "";
            try {
                while (qry.next()) {
                    // Each organ gives one line of the header: its id formatted with the ##.##.##
                    // mask, a dash, its name and a newline.
                    nome_do_orgao += Util.mascarar("##.##.##", qry.getString(1)) + " - " + qry.getString(2) + "\n";
                }
                
            } catch (SQLException e) {
                System.out.println("Falha ao obter orgao. " + e);
            }
            // With no matching organs the header shows "Modelo SYRIRIA"; otherwise it shows one
            // masked id and name per line.
            if (nome_do_orgao.equals("")) {
                parametros.put("nome_orgao", "Modelo SYRIRIA");                
            } else {
                parametros.put("nome_orgao", nome_do_orgao);
            }

            // Must run before getBalancoSyriria13, which iterates orgaos; without it the loop would
            // hit a null list.
            preencherOrgao();
            getBalancoSyriria13(parametros);
            
            // The detail data comes from this query on the current exercise, so normally there is
            // a single row.
            sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = "+Global.exercicio;
            qry = acesso.getQuery(sql);

            HashMap fields = new HashMap();
              
            List lst_1;

            JasperPrint impressao = null;

            try {
                
                // lst_1 gets one map per exercise row under the key "exercicio"; this list is
                // stored under "listar" in one outer map.
                lst_1 = new ArrayList();

                while (qry.next()) {
                    HashMap fields_1 = new HashMap();

                    fields_1.put("exercicio", qry.getString(1));
                    lst_1.add(fields_1);
                }

                fields.put("listar", lst_1); 

                List lst = new ArrayList();
                // The outer map is wrapped in a one-element list, so the report's main data source
                // yields exactly one row.
                lst.add(fields);
                OrcamentoDataSource ds = new OrcamentoDataSource(lst); 

                // The compiled template is loaded from the classpath; the totals reach it only as
                // parameters, not as data-source fields.
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_anexo12_2_Despesas.jasper"), parametros, ds);

                if ( ver_tela ) {
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                } else {
                    progress.setVisible(false);
                    // printReport with false prints to the default printer without showing a
                    // dialog.
                    JasperPrintManager.printReport(impressao, false);
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00f3rio!", "Erro", JOptionPane.ERROR_MESSAGE);
                System.out.println("Falha ao gerar relatorio. " + e);
            }

            progress.dispose();            
        }

        /**
         * Rebuilds the list on each call from every row of CONTABIL_ORGAO, whatever the orgao
         * field holds.
         */
        private void preencherOrgao(){
            orgaos = new ArrayList<String>();
            String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO "
                       + "\n ORDER BY ID_ORGAO";

            EddyDataSource.Query qry = acesso.newQuery(sql);                
            
            while(qry.next()){
                orgaos.add(qry.getString("ID_ORGAO"));
            }
        }
        
    /**
     * For each organ it runs two passes. The first pass accumulates months 1 to 13 and feeds the D
     * totals and the per-organ annual F and G totals. The second pass accumulates months 1 to 12
     * and feeds the C totals and the per-organ month-12 F and G totals. The suffixes 11, 12, 13,
     * 16, 17 and 18 stand for expense classifications starting with 31, 32, 33, 44, 45 and 46.
     */
    public void getBalancoSyriria13(Map param){
        // C totals: account prefix 532200000 from the months 1 to 12 pass, summed over every organ
        // processed.
        double total_cc11 = 0;
        double total_cc12 = 0;
        double total_cc13 = 0;
        double total_cc16 = 0;
        double total_cc17 = 0;
        double total_cc18 = 0;
        
        // D totals: account prefix 532700000 from the months 1 to 13 pass, summed over every organ
        // processed.
        double total_dd11 = 0;
        double total_dd12 = 0;
        double total_dd13 = 0;
        double total_dd16 = 0;
        double total_dd17 = 0;
        double total_dd18 = 0;
        
        // F and G grand totals: for each organ, either its annual or its month-12 amount is added,
        // as chosen at the end of each iteration.
        double total_ff11 = 0;
        double total_ff12 = 0;
        double total_ff13 = 0;
        double total_ff16 = 0;
        double total_ff17 = 0;
        double total_ff18 = 0;
        
        double total_gg11 = 0;
        double total_gg12 = 0;
        double total_gg13 = 0;
        double total_gg16 = 0;
        double total_gg17 = 0;
        double total_gg18 = 0;
        
        // Per-organ annual totals for prefixes 896210200 (f) and 896210300 (g); they are reset at
        // the start of every organ.
        double total_f_11 = 0;
        double total_f_12 = 0;
        double total_f_13 = 0;
        double total_f_16 = 0;
        double total_f_17 = 0;
        double total_f_18 = 0;
        
        double total_g_11 = 0;
        double total_g_12 = 0;
        double total_g_13 = 0;
        double total_g_16 = 0;
        double total_g_17 = 0;
        double total_g_18 = 0;
        
        
        for(String org : orgaos) {
            System.out.println(org);
            total_f_11 = total_f_12 = total_f_13 = total_f_16 = total_f_17 = total_f_18 = 0;
            total_g_11 = total_g_12 = total_g_13 = total_g_16 = total_g_17 = total_g_18 = 0;
            // Loads the organ's month-13 document without requiring ARMAZENADO, unlike the month 1
            // to 11 queries below; only the first matching row is used.
            String sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                    + "where ID_ORGAO = "+Util.quotarStr(org)+"\n"
                    + "and ID_EXERCICIO = "+Global.exercicio+"\n"
                    + "and MES_REFERENCIA = 13"+where_sql;

            {
                Connection c = null;
                String xml = null;
                try {
                    c = acesso.novaTransacao();
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    if( rs.next() ) {
                        // COMPACTADO 'S' means DOCUMENTO is compressed and goes through
                        // descompactar; otherwise the bytes are decoded with the platform default
                        // charset.
                        if ( Util.extrairStr(rs.getString(1)).equals("S") )
                            xml = new String(FrmBalancetesExportados.descompactar( rs.getBytes(2) ));
                        else
                            xml = new String(rs.getBytes(2));
                        rs.getStatement().close();
                        {
                            try {
                                // The replacer reads "_" in tag names as written; if that parse
                                // fails, a default XStream, which expects doubled underscores, is
                                // tried on the same text.
                                XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-","_")));
                                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                                balancete__ = (DetalheMovimentoMensal_) x.fromXML(xml);
                            } catch (Exception ex) {
                                XStream x = new XStream();
                                ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                                balancete__ = (DetalheMovimentoMensal_) x.fromXML(xml);
                            }
                        }
                    } else {
                        // No month-13 row: after the message, break leaves the organ loop, so
                        // later organs are skipped, while the totals gathered so far are still
                        // written to param.
                        Util.mensagemErro("Org\u00e3o : "+Util.quotarStr(org)+" n\u00e3o encontrado");
                        // interrompe a consolida\u00e7\u00e3o dos \u00f3rg\u00e3os
                        break;
                    }
                } catch (Exception ex) {
                    XStream x = new XStream(new XppDriver());
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    balancete__ = (DetalheMovimentoMensal_) x.fromXML(xml);
                } finally {
                    if (c != null) try { c.close(); } catch (SQLException e) { }
                    // A collection is requested after each document load, and the connection is
                    // closed even when the organ loop is broken.
                    System.gc();
                }
            }
            
            // Slots 0 to 11 hold months 1 to 12 and slot 12 holds month 13; for example, month 5
            // goes to meses[4].
            DetalheMovimentoMensal_[] meses = new DetalheMovimentoMensal_[13];
            meses[12] = balancete__;

            for (int m = 1; m < 13; m++) {
                // Months 1 to 12 count only when stored with ARMAZENADO = 'S'.
                sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "where ARMAZENADO = 'S'\n"
                        + "and ID_ORGAO = "+Util.quotarStr(org)+"\n"
                        + "and ID_EXERCICIO = "+Global.exercicio+"\n"
                        + "and MES_REFERENCIA = " + m + where_sql;

                Vector<Object[]> v = acesso.getVector(sql);
                // A missing month ends this loop and leaves a null slot, so the check below
                // returns from the whole method before any total is put into param.
                if( v.isEmpty() ) {
                    Util.mensagemErro("O XML do mes "+m+" do orgao "+org+" n\u00e3o foi armazenado");
                    break;
                }
                byte[] data = (byte[]) v.get(0)[1];
                String xml;
                if( Util.extrairStr(v.get(0)[0]).equals("S") ) {
                    try {
                        xml = new String(FrmBalancetesExportados.descompactar( data ));
                    } catch (IOException ex) {
                        // A decompression failure is rethrown unchecked and aborts the report fill
                        // in exibirRelatorio's catch.
                        throw new RuntimeException(ex);
                    }
                } else {
                    xml = new String(data);
                }

                XStream xstream = new XStream();
                ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                DetalheMovimentoMensal_ balancete = (DetalheMovimentoMensal_) xstream.fromXML(xml);

                meses[m-1] = balancete;
            }

            // Every slot must be filled; a single gap, including a null month-13 document, returns
            // at once.
            boolean ok = true;
            for (DetalheMovimentoMensal_ balancete : meses) {
                if( balancete==null ) {
                    ok = false;
                    break;
                }
            }
            if( !ok )
                return;

            // All thirteen documents are passed with the range 1 to 13, and only the current
            // accounts of the result are used.
            DetalheMovimentoMensal_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, 13);

            contasCorrentes = balancete.getContasCorrentes();
            
            // One transaction serves every chart-of-accounts lookup of this organ and is closed
            // after the loop.
            Connection con = acesso.novaTransacao();
            int i = 0;
            for (ContaCorrente mm : contasCorrentes) {
                // Only accounts with a final balance above zero are considered; zero and negative
                // balances are skipped.
                if (mm.getMovimentoContabil().getSaldoFinalDbl() > 0.00) {
                    
                    String conta = mm.getCodigoContabil().getContaContabil();

                    sql =  "select NOME, NATUREZA from CONTABIL_PLANO_CONTA"
                        + " where nivel = 6 and ID_PLANO = "+Util.quotarStr(mm.getContaContabil())
                        + " and ID_EXERCICIO = "+Global.exercicio;

                    // Nature defaults to "D" when the level-6 plan account is missing; on an SQL
                    // error it stays null.
                    String naturezaConta = null;
                    ResultSet rs_ = null;
                    try {
                        rs_ = con.createStatement().executeQuery(sql);
                        if (rs_.next()) {
                            naturezaConta = rs_.getString(2);
                        } else {
                            naturezaConta = "D";
                        }
                        rs_.getStatement().close();
                    } catch (SQLException ex) {
                        Logger.getLogger(RptSyririaFinanceiro.class.getName()).log(Level.SEVERE, null, ex);
                    }

                    double valor;
                    // The sign follows the nature: a balance of 150 with final nature "C" against
                    // plan nature "D" gives -150. A null nature never matches, so the value is
                    // negated.
                    if (mm.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                        valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                    } else {

                        valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                    }

                    // Accounts starting with 6213 are always negated, overriding the nature check
                    // above.
                    if (conta.startsWith("6213")) valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;

                    // Only commitment-type current accounts reach the totals; all others are
                    // ignored.
                    if (mm instanceof EmissaoEmpenho_) {

                        EmissaoEmpenho_ du = (EmissaoEmpenho_) mm;                            
                            
                        // With prefix 532700000, a classification starting with 44 and a value of
                        // 80 adds 80 to total_dd16; the D totals are added directly across organs,
                        // without the per-organ choice used for F and G.
                        if (du.getClassificacaoDespesa().startsWith("31") && conta.startsWith("532700000")) total_dd11 += valor;
                        if (du.getClassificacaoDespesa().startsWith("32") && conta.startsWith("532700000")) total_dd12 += valor;
                        if (du.getClassificacaoDespesa().startsWith("33") && conta.startsWith("532700000")) total_dd13 += valor;
                        if (du.getClassificacaoDespesa().startsWith("44") && conta.startsWith("532700000")) total_dd16 += valor;
                        if (du.getClassificacaoDespesa().startsWith("45") && conta.startsWith("532700000")) total_dd17 += valor;
                        if (du.getClassificacaoDespesa().startsWith("46") && conta.startsWith("532700000")) total_dd18 += valor;
                        
                        // Within each classification, prefix 896210200 feeds the f totals and
                        // 896210300 feeds the g totals of this organ.
                        if (du.getClassificacaoDespesa().startsWith("31")){
                            if (conta.startsWith("896210200")) total_f_11 += valor;
                            if (conta.startsWith("896210300")) total_g_11 += valor;
                        }
                        if (du.getClassificacaoDespesa().startsWith("32")){
                            if (conta.startsWith("896210200")) total_f_12 += valor;
                            if (conta.startsWith("896210300")) total_g_12 += valor;
                        }
                        if (du.getClassificacaoDespesa().startsWith("33")){
                            if (conta.startsWith("896210200")) total_f_13 += valor;
                            if (conta.startsWith("896210300")) total_g_13 += valor;
                        }
                        if (du.getClassificacaoDespesa().startsWith("44")){
                            if (conta.startsWith("896210200")) total_f_16 += valor;
                            if (conta.startsWith("896210300")) total_g_16 += valor;
                        }
                        if (du.getClassificacaoDespesa().startsWith("45")){
                            if (conta.startsWith("896210200")) total_f_17 += valor;
                            if (conta.startsWith("896210300")) total_g_17 += valor;
                        }
                        if (du.getClassificacaoDespesa().startsWith("46")){
                            if (conta.startsWith("896210200")) total_f_18 += valor;
                            if (conta.startsWith("896210300")) total_g_18 += valor;
                        }                        

                    }
                }
                    
            }
            
            try { con.close(); } catch (SQLException ex) { }
            // Per-organ month-12 f and g totals; they are declared inside the loop, so each organ
            // starts from zero.
            double total_f11 = 0;
            double total_f12 = 0;
            double total_f13 = 0;
            double total_f16 = 0;
            double total_f17 = 0;
            double total_f18 = 0;
            
            double total_g11 = 0;
            double total_g12 = 0;
            double total_g13 = 0;
            double total_g16 = 0;
            double total_g17 = 0;
            double total_g18 = 0;
            
            int mes12 = 12;
                
                // The month-12 document is read with the same filters as month 13, without
                // ARMAZENADO.
                String sql2 = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO\n"
                        + "where ID_ORGAO = "+Util.quotarStr(org)+"\n"
                        + "and ID_EXERCICIO = "+Global.exercicio+"\n"
                        + "and MES_REFERENCIA = " + mes12 + where_sql;
                {
                    Connection cc = null;
                    String xml2 = null;
                    try {
                        cc = acesso.novaTransacao();
                        ResultSet rs2 = cc.createStatement().executeQuery(sql2);
                        if( rs2.next() ) {
                            if ( Util.extrairStr(rs2.getString(1)).equals("S") )
                                xml2 = new String(FrmBalancetesExportados.descompactar( rs2.getBytes(2) ));
                            else
                                xml2 = new String(rs2.getBytes(2));
                            rs2.getStatement().close();
                            {
                                try {
                                    XStream xx = new XStream(new XppDriver(new XmlFriendlyReplacer("_-","_")));
                                    ExportarContasCorrentes.prepararXStream(xx, null, Global.exercicio);
                                    balancete__12 = (DetalheMovimentoMensal_) xx.fromXML(xml2);
                                } catch (Exception ex) {
                                    XStream xx = new XStream();
                                    ExportarContasCorrentes.prepararXStream(xx, null, Global.exercicio);
                                    balancete__12 = (DetalheMovimentoMensal_) xx.fromXML(xml2);
                                }
                            }
                        } else {
                            // This block is not a loop, so break leaves the organ loop itself;
                            // param still receives the totals gathered before this organ.
                            Util.mensagemErro("Org\u00e3o : "+Util.quotarStr(org)+" n\u00e3o encontrado");
                            // interrompe a consolida\u00e7\u00e3o dos \u00f3rg\u00e3os
                            break;
                        }
                    } catch (Exception ex) {
                        XStream xx = new XStream(new XppDriver());
                        ExportarContasContabeis.prepararXStream(xx, null, 0);
                        // Fallback parse of the month-12 text, as for month 13; a second failure
                        // propagates.
                        balancete__12 = (DetalheMovimentoMensal_) xx.fromXML(xml2);
                        
                    } finally {
                        if (cc != null) try { cc.close(); } catch (SQLException e) { }
                        System.gc();
                    }
                }
            
                // Twelve slots: slot 11 holds month 12 and slots 0 to 10 hold months 1 to 11.
                DetalheMovimentoMensal_[] meses2 = new DetalheMovimentoMensal_[mes12];
                meses2[mes12-1] = balancete__12;

                for (int m = 1; m < mes12; m++) {
                    
                    sql2 = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO \n"
                            + "where ARMAZENADO = 'S'\n"
                            + "and ID_ORGAO = "+Util.quotarStr(org)+"\n"
                            + "and ID_EXERCICIO = "+Global.exercicio+"\n"
                            + "and MES_REFERENCIA = " + m + where_sql;
                    
                    Vector<Object[]> v2 = acesso.getVector(sql2);
                    if( v2.isEmpty() ) {
                        Util.mensagemErro("O XML do mes "+m+" do orgao "+org+" n\u00e3o foi armazenado");
                        break;
                    }
                    byte[] data = (byte[]) v2.get(0)[1];
                    String xml;
                    if( Util.extrairStr(v2.get(0)[0]).equals("S") ) {
                        try {
                            xml = new String(FrmBalancetesExportados.descompactar( data ));
                        } catch (IOException ex) {
                            throw new RuntimeException(ex);
                        }
                    } else {
                        xml = new String(data);
                    }

                    XStream xstream = new XStream();
                    ExportarContasCorrentes.prepararXStream(xstream, null, Global.exercicio);
                    DetalheMovimentoMensal_ balancete2 = (DetalheMovimentoMensal_) xstream.fromXML(xml);

                    meses2[m-1] = balancete2;
                }


                boolean ok2 = true;
                for (DetalheMovimentoMensal_ balancete2 : meses2) {
                    if( balancete2==null ) {
                        ok2 = false;
                        break;
                    }
                }
                // Any gap in months 1 to 12 returns from the method, leaving param without the C,
                // D, F and G entries.
                if( !ok2 )
                    return;

                // The accumulated months 1 to 12 feed the C totals and the fallback f and g
                // values.
                DetalheMovimentoMensal_ balancete2 = ArquivoAnteriorAcumulado.getAcumulado(meses2, 1, mes12);

                contasCorrentes12 = balancete2.getContasCorrentes();
            
                {
                    Connection con2 = acesso.novaTransacao();
                    int j = 0;
                    for (ContaCorrente mm : contasCorrentes12) {
                        // Same filter, nature lookup and sign rules as the months 1 to 13 pass.
                        if (mm.getMovimentoContabil().getSaldoFinalDbl() > 0.00) {

                            String conta = mm.getCodigoContabil().getContaContabil();

                            sql2 =  "select NOME, NATUREZA from CONTABIL_PLANO_CONTA"
                                    + " where nivel = 6 and ID_PLANO = "+Util.quotarStr(mm.getContaContabil())
                                    + " and ID_EXERCICIO = "+Global.exercicio;
                            
                            String naturezaConta = null;
                            ResultSet rs_ = null;
                            try {
                                rs_ = con2.createStatement().executeQuery(sql2);
                                if (rs_.next()) {
                                    naturezaConta = rs_.getString(2);
                                } else {
                                    naturezaConta = "D";
                                }
                                rs_.getStatement().close();
                            } catch (SQLException ex) {
                                Logger.getLogger(RptSyririaFinanceiro.class.getName()).log(Level.SEVERE, null, ex);
                            }

                            double valor;
                            if (mm.getMovimentoMensal().getMovimentoContabil().getNatFinal().equals(naturezaConta)) {
                                valor = mm.getMovimentoContabil().getSaldoFinalDbl();
                            } else {

                                valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;
                            }
                            
                            if (conta.startsWith("6213")) valor = mm.getMovimentoContabil().getSaldoFinalDbl() * -1;

                            if (mm instanceof EmissaoEmpenho_) {

                                EmissaoEmpenho_ du = (EmissaoEmpenho_) mm;
                                
                                // The C totals use prefix 532200000 and come only from this pass,
                                // summed across organs.
                                if (du.getClassificacaoDespesa().startsWith("31") && conta.startsWith("532200000")) total_cc11 += valor;
                                if (du.getClassificacaoDespesa().startsWith("32") && conta.startsWith("532200000")) total_cc12 += valor;
                                if (du.getClassificacaoDespesa().startsWith("33") && conta.startsWith("532200000")) total_cc13 += valor;
                                if (du.getClassificacaoDespesa().startsWith("44") && conta.startsWith("532200000")) total_cc16 += valor;
                                if (du.getClassificacaoDespesa().startsWith("45") && conta.startsWith("532200000")) total_cc17 += valor;
                                if (du.getClassificacaoDespesa().startsWith("46") && conta.startsWith("532200000")) total_cc18 += valor;
                                
                                
                                if (du.getClassificacaoDespesa().startsWith("31")){
                                    if (conta.startsWith("896210200")) total_f11 += valor;
                                    if (conta.startsWith("896210300")) total_g11 += valor;
                                }
                                if (du.getClassificacaoDespesa().startsWith("32")){
                                    if (conta.startsWith("896210200")) total_f12 += valor;
                                    if (conta.startsWith("896210300")) total_g12 += valor;
                                }
                                if (du.getClassificacaoDespesa().startsWith("33")){
                                    if (conta.startsWith("896210200")) total_f13 += valor;
                                    if (conta.startsWith("896210300")) total_g13 += valor;
                                }
                                if (du.getClassificacaoDespesa().startsWith("44")){
                                    if (conta.startsWith("896210200")) total_f16 += valor;
                                    if (conta.startsWith("896210300")) total_g16 += valor;
                                }
                                if (du.getClassificacaoDespesa().startsWith("45")){
                                    if (conta.startsWith("896210200")) total_f17 += valor;
                                    if (conta.startsWith("896210300")) total_g17 += valor;
                                }
                                if (du.getClassificacaoDespesa().startsWith("46")){
                                    if (conta.startsWith("896210200")) total_f18 += valor;
                                    if (conta.startsWith("896210300")) total_g18 += valor;
                                }                                
                            }
                        }

                    }
                    // The second transaction is closed here; a failure to close is ignored.
                    try { con2.close(); } catch (SQLException ex) { }
                }
            
            // sem valor no acumulado anual, usa o acumulado at\u00e9 o m\u00eas 12
            if (total_f_11 == 0) total_ff11 += total_f11; else total_ff11 += total_f_11;
            if (total_f_12 == 0) total_ff12 += total_f12; else total_ff12 += total_f_12;
            if (total_f_13 == 0) total_ff13 += total_f13; else total_ff13 += total_f_13;
            if (total_f_16 == 0) total_ff16 += total_f16; else total_ff16 += total_f_16;
            if (total_f_17 == 0) total_ff17 += total_f17; else total_ff17 += total_f_17;
            if (total_f_18 == 0) total_ff18 += total_f18; else total_ff18 += total_f_18;
            
            // With total_g_11 = 0 and total_g11 = 40, gg11 grows by 40. With total_g_11 = -5, gg11
            // grows by -5 and the month-12 value is ignored.
            if (total_g_11 == 0) total_gg11 += total_g11; else total_gg11 += total_g_11;
            if (total_g_12 == 0) total_gg12 += total_g12; else total_gg12 += total_g_12;
            if (total_g_13 == 0) total_gg13 += total_g13; else total_gg13 += total_g_13;
            if (total_g_16 == 0) total_gg16 += total_g16; else total_gg16 += total_g_16;
            if (total_g_17 == 0) total_gg17 += total_g17; else total_gg17 += total_g_17;
            if (total_g_18 == 0) total_gg18 += total_g18; else total_gg18 += total_g_18;            
            
        }
        
        // The keys join the letter and the column suffix, and the report reads the values as boxed
        // doubles.
        param.put("C11", total_cc11);
        param.put("C12", total_cc12);
        param.put("C13", total_cc13);
        param.put("C16", total_cc16);
        param.put("C17", total_cc17);
        param.put("C18", total_cc18);
        
        param.put("D11", total_dd11);
        param.put("D12", total_dd12);
        param.put("D13", total_dd13);
        param.put("D16", total_dd16);
        param.put("D17", total_dd17);
        param.put("D18", total_dd18);       
        
        param.put("F11", total_ff11);
        param.put("F12", total_ff12);
        param.put("F13", total_ff13);
        param.put("F16", total_ff16);
        param.put("F17", total_ff17);
        param.put("F18", total_ff18);

        param.put("G11", total_gg11);
        param.put("G12", total_gg12);
        param.put("G13", total_gg13);
        param.put("G16", total_gg16);
        param.put("G17", total_gg17);
        param.put("G18", total_gg18);
    } 
        /**
         * Minimal Jasper data source over a list; each item is one report row.
         */
        public class OrcamentoDataSource implements  JRDataSource {
		private List itens;
		/**
		 * The cursor starts at -1, so the first next() points at item 0; an empty list yields no
		 * rows.
		 */
		private int i  = -1;

		public OrcamentoDataSource( List arrayitens ) {
                        itens = arrayitens;
		}
		public boolean next() throws JRException {
			i++;
			return ( i < itens.size() );
		}
                @Override
		public Object getFieldValue(JRField campo) throws JRException {
			// "listar" returns a new bean source over the whole list given to the constructor, not
			// over the current item, so each call starts from the first item; every other field is
			// null.
			if( "listar".equals(campo.getName())) {
				return new JRBeanCollectionDataSource(itens); 
			}
                    return null;
		}
	}       
    }
