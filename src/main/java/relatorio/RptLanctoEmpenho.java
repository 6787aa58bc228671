/*
 * Fills one of several compiled Jasper reports and then shows it in a viewer or sends it straight
 * to the printer. It first loads the current órgão's name, crest and state into header parameters,
 * then runs the caller's SQL and picks a report by the title and by anulaSub. Annulment listings
 * and the two consultation titles are first turned into lists of the inner bean classes; other
 * titles stream the ResultSet directly. For each annulment row, getRelatorio queries liquidation
 * status and, for EOA/ERA rows, the balance left after sub-empenhos. The constructor opens a
 * progress dialog that the row loops advance and exibirRelatorio disposes, so exibirRelatorio is
 * meant to be called once after construction.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptLanctoEmpenho {
    
    
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * SQL for the report body; its column order or names must match whichever report branch the
     * title selects.
     */
    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
    private String tipo = "";
    /**
     * True opens a JasperViewer; false prints directly with no print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * When true, picks lanctoempenho_3 instead of lanctoempenho_2, builds ids as "empenho/sub",
     * and negates amounts for EOA/ERA-excluded rows.
     */
    private Boolean anulaSub = false;
    
    /**
     * Stores the settings and opens the progress dialog at once, so the dialog is already on
     * screen when exibirRelatorio starts working.
     */
    public RptLanctoEmpenho(Dialog dlg, Acesso acesso, Boolean visualizar, String sql, String titulo, String subtitulo, String tipo, Boolean anulaSub) {
        this.acesso = acesso;
        ver_tela = visualizar;
        this.cmd = sql;  
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.anulaSub = anulaSub;
                
        progress = new DlgProgresso(dlg, 0, 0);    
        progress = new DlgProgresso(dlg, 0, 0);    
               
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);               
        progress.setVisible(true);    
        // Paints the dialog synchronously so its label is visible even though the following work
        // runs on the same thread.
        progress.update(progress.getGraphics());
    }
    
    /**
     * Builds the header parameter map, selects the report and data source by title, fills it,
     * outputs it, and always disposes the progress dialog at the end.
     */
    public void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        
        //OBTEM O ÓRGÃO
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        
        try {
            // The result of next() is not checked; if the órgão row is missing, the getters throw,
            // the catch logs it, and the report is still filled with null header values.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);

        } catch(Exception e) {
            System.out.println("Falha ao obter órgão. " + e);
        }
        
        //CONVERTER BINARIO PARA IMAGEM
        ImageIcon brasao = new ImageIcon();
        // Without crest bytes the ImageIcon holds no image, so the "logo" parameter is null.
        if (brasao_bytes != null)
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
                        
        // Produces "<user name> - <formatted current date>" for the footer.
        String usuario_data = Global.Usuario.nome + " - ";       
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        // Parametros para o cabeçalho do arquivo jasper
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
                
        // With the flag off, an empty string is passed so the header prints nothing instead of
        // null.
        if (Global.exibirUsuarioDataRelatorio)
            parametros.put("usuario_data", usuario_data);
        else
            parametros.put("usuario_data", "");
        
        // secretaria and setor are never assigned here, so they go into the map as null.
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
         
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", subtitulo);
        
        JasperPrint impressao = null;
        
        try {
            // This ResultSet feeds only the streaming branches; the bean branches run cmd again
            // through getVector and leave this one unread.
            qry = acesso.getQuery(cmd);
            
            if (tipo.equals("'EMO', 'SEO'") || tipo.equals("'EOA', 'SOA'")) {
                // Titles are compared exactly, trailing space included, so callers must pass these
                // literal strings or the generic report is used.
                if (titulo.equals("LISTAGEM DE EMPENHOS ORÇAMENTARIOS ANULADOS ")||
                    titulo.equals("LISTAGEM DE EMPENHOS/SUB-EMPENHOS ORÇAMENTARIOS ANULADOS ") ||
                    titulo.equals("LISTAGEM DE RESTOS A PAGAR ANULADOS ")) {
                    List lista = getRelatorio(cmd);
                    JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

                    if (anulaSub) {
                        //IMPRIMIR APENAS EMPENHOS ANULADOS ASSOCIADOS AO SUB-EMPENHO
                        impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/lanctoempenho_3.jasper"), parametros, ds);
                    } else {
                        //IMPRIMIR EMPENHOS ANULADOS
                        impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/lanctoempenho_2.jasper"), parametros, ds);
                    } 
                } else {
                    // JRResultSetDataSource maps report fields to result-set columns by name, so
                    // cmd must return the column names lanctoempenho.jasper expects.
                    JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);  
                    impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/lanctoempenho.jasper"), parametros, jrRS); 
                }
            } else {
                // Same annulment handling as the branch above; only this branch also recognises
                // the two consultation titles.
                if (titulo.equals("LISTAGEM DE EMPENHOS ORÇAMENTARIOS ANULADOS ") ||
                    titulo.equals("LISTAGEM DE EMPENHOS/SUB-EMPENHOS ORÇAMENTARIOS ANULADOS ") ||
                    titulo.equals("LISTAGEM DE RESTOS A PAGAR ANULADOS ")) {
                    List lista = getRelatorio(cmd);
                    JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
                    
                    if (anulaSub) {
                        //IMPRIMIR APENAS EMPENHOS ANULADOS ASSOCIADOS AO SUB-EMPENHO
                        impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/lanctoempenho_3.jasper"), parametros, ds);
                    } else {
                        //IMPRIMIR EMPENHOS ANULADOS
                        impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/lanctoempenho_2.jasper"), parametros, ds);
                    } 
                } else {
                    
                    // Consultation titles fill dedicated reports from bean lists built with fixed
                    // column positions.
                    if (titulo.equals("CONSULTA DE EMPENHOS")) {
                        List<TabelaConsulta> lista = getRelatorioConsulta(cmd);
                        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
                        
                        impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/consulta_empenho.jasper"), parametros, ds);
                    } else if (titulo.equals("CONSULTA DE EMPENHOS (SUB-EMPENHOS)")) {
                        List<TabelaConsultaSub> lista = getRelatorioConsultaSub(cmd);
                        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
                        
                        impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/consulta_empenho_sub.jasper"), parametros, ds);
                    } else {
                        JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);  
                        impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/lanctoempenho.jasper"), parametros, jrRS);
                    }
                }
            }
                        
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing, because printReport with false
                // prints at once without a dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch(Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        
        // Reached on success and on failure alike, because every exception above is caught.
        progress.dispose();
    }
    
    /**
     * Turns the annulment query into Tabela beans. It expects these positions: 0 date, 1 empenho,
     * 3 supplier, 4 expense, 5 resource, 7 amount, 10 year, 11 expense type and, when anulaSub, 12
     * sub number. Each row costs one or more extra queries.
     */
    public List getRelatorio(String sql) {
        List lista = new ArrayList();
                    
        //EXECUTAR CONSULTA
        Vector qry = acesso.getVector(sql);
        // With zero rows the maximum becomes -1, the loop does not run, and an empty list yields
        // an empty report.
        progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            Object[] itm = (Object[]) qry.get(i);
            Tabela tab = new Tabela();
            tab.setDATA(Util.parseSqlToBrDate(itm[0]));
            tab.setEXERCICIO(Util.extrairInteiro(itm[10]));
            
            if (anulaSub) {
                // For example, itm[1]=123 and itm[12]=4 give "123/4"; without anulaSub the raw
                // column text is used.
                tab.setID_EMPENHO(Util.extrairInteiro(itm[1]) + "/" + Util.extrairInteiro(itm[12]));
            } else {
                tab.setID_EMPENHO(Util.extrairStr(itm[1]));
            }
            
            tab.setFORNECEDOR(Util.extrairStr(itm[3]));
            tab.setDESPESA(Util.extrairStr(itm[4]));
            tab.setID_RECURSO(Util.extrairStr(itm[5]));
                        
            // TRATAR EMPENHOS OU RESTOS A PAGAR
            if (!Util.extrairStr(itm[11]).equals("EOA") && !Util.extrairStr(itm[11]).equals("ERA")) {
                // One COUNT query per row.
                if (liquidado(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[10]), Util.extrairStr(itm[11]))) {
                    tab.setNLIQUIDADO(0.00);
                    
                    if (anulaSub) {
                        tab.setLIQUIDADO(Util.extrairDouble(itm[7]) * -1);
                    } else {
                        tab.setLIQUIDADO(Util.extrairDouble(itm[7]));
                    }
                } else {
                    if (anulaSub) {
                        tab.setNLIQUIDADO(Util.extrairDouble(itm[7]) * -1);
                    } else {
                        tab.setNLIQUIDADO(Util.extrairDouble(itm[7]));
                    }
                    
                    tab.setLIQUIDADO(0.00);
                }
            } else {
                //CONVENIO - GERAR APENAS O QUE POSSUI SALDO, CASO POSSUA SUB-EMPENHOS
                double saldo_convenio = 0;
                // The balance left after sub-empenhos plus this row's amount, truncated to 2
                // decimals; e.g. a remaining balance of 400.00 and an amount of -500.00 give
                // -100.00, so the row is dropped.
                saldo_convenio = Util.truncarValor(getSaldoConvenio(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[10]), Util.extrairStr(itm[11])) + Util.extrairDouble(itm[7]), 2);
                
                // Only a non-negative combined balance is reported; otherwise the empenho number
                // is printed to the console and the row is skipped.
                if (saldo_convenio >= 0) {
                    if (liquidado(Util.extrairInteiro(itm[1]), Util.extrairInteiro(itm[10]), Util.extrairStr(itm[11]))) {
                        tab.setNLIQUIDADO(0.00);
                        // On this path the amount is always negated, whatever anulaSub is; e.g.
                        // -150.00 is shown as 150.00.
                        tab.setLIQUIDADO(Util.extrairDouble(itm[7]) * -1);
                    } else {
                        tab.setNLIQUIDADO(Util.extrairDouble(itm[7]) * -1);
                        tab.setLIQUIDADO(0.00);
                    }
                } else {
                    System.out.println(Util.extrairInteiro(itm[1]) + "");
                    continue;
                }
            }
            
            // INCLUIR APENAS LINHAS COM VALOR NÃO-LIQUIDADO NÃO NEGATIVO
            if (tab.getNLIQUIDADO() >= 0) {
                lista.add(tab);
            }
        }
        
        return lista;
    }
    
    /**
     * Maps the consultation query by position: 0 empenho, 1 OF, 2 date, 3 supplier, 4 ficha, 5
     * unit, 6 resource, 7 functional, 8–11 committed, annulled, liquidated and paid amounts.
     */
    public List<TabelaConsulta> getRelatorioConsulta(String sql) {
        List<TabelaConsulta> lista = new ArrayList();
                    
        //EXECUTAR CONSULTA
        Vector qry = acesso.getVector(sql);
        progress.setMaxProgress(qry.size() - 1);
        
        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            Object[] itm = (Object[]) qry.get(i);
            TabelaConsulta tab = new TabelaConsulta();
            tab.setID_EMPENHO(Util.extrairInteiro(itm[0]));
            tab.setOF(Util.extrairInteiro(itm[1]));
            tab.setDATA(Util.parseSqlToBrDate(itm[2]));
            // toString() throws on a null column value, which aborts the whole report through
            // exibirRelatorio's catch.
            tab.setFORNECEDOR(itm[3].toString());
            tab.setID_FICHA(Util.extrairInteiro(itm[4]));
            tab.setID_UNIDADE(itm[5].toString());
            tab.setID_RECURSO(itm[6].toString());
            tab.setFUNCIONAL(itm[7].toString());
            tab.setEMPENHADO(Util.extrairDouble(itm[8]));
            tab.setANULADO(Util.extrairDouble(itm[9]));
            tab.setLIQUIDADO(Util.extrairDouble(itm[10]));
            tab.setPAGO(Util.extrairDouble(itm[11]));
            
            lista.add(tab);
        }
        
        return lista;
    }
    
    /**
     * Maps the sub-empenho consultation by position: 0 empenho, 1 date, 2 supplier, 3–5 committed,
     * liquidated and paid amounts.
     */
    public List<TabelaConsultaSub> getRelatorioConsultaSub(String sql) {
        List<TabelaConsultaSub> lista = new ArrayList();
        
        Vector qry = acesso.getVector(sql);
        progress.setMaxProgress(qry.size() - 1);
        
        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            Object[] itm = (Object[]) qry.get(i);
            TabelaConsultaSub tab = new TabelaConsultaSub();
            tab.setID_EMPENHO(Util.extrairInteiro(itm[0]));
            tab.setDATA(Util.parseSqlToBrDate(itm[1]));
            // A null supplier throws here, like the string columns in getRelatorioConsulta.
            tab.setFORNECEDOR(itm[2].toString());
            tab.setEMPENHADO(Util.extrairDouble(itm[3]));
            tab.setLIQUIDADO(Util.extrairDouble(itm[4]));
            tab.setPAGO(Util.extrairDouble(itm[5]));
            
            lista.add(tab);
        }
        
        return lista;
    }
    
    /**
     * Returns the main empenho's value minus the sum of its sub-empenhos for the same number, year
     * and órgão. EOA reads EMO against SEO/SOA; any other type reads EMR against SER/SRA. For
     * example, 1000.00 minus 600.00 gives 400.00.
     */
    private double getSaldoConvenio(int id_empenho, int ano, String tipo_despesa) {
        String despesa = "";
        
        if (tipo_despesa.equals("EOA"))
            despesa = "EMO";
        else
            despesa = "EMR";
        
        //DESCOBRIR VALOR DO EMPENHO
        String sql = "SELECT E.VALOR FROM CONTABIL_EMPENHO E\n" +
                     "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n" +
                     "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                     "AND E.TIPO_DESPESA = " + Util.quotarStr(despesa);

        Vector q = acesso.getVector(sql);
        
        // get(0) throws when no main empenho row matches, and that ends the whole report.
        double vl_empenho = Util.extrairDouble(((Object[])q.get(0))[0]);
        
        //DESCOBRIR SOMATORIO DOS SUB-EMPENHOS
        if (tipo_despesa.equals("EOA"))
            despesa = "('SEO', 'SOA')";
        else
            despesa = "('SER', 'SRA')";
            
        // SUM over the matching sub-empenho rows of the chosen types.
        sql = "SELECT SUM(E.VALOR) FROM CONTABIL_EMPENHO E\n" +
              "WHERE E.ID_EMPENHO = " + id_empenho + " AND E.ID_EXERCICIO = " + ano + "\n" +
              "AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
              "AND E.TIPO_DESPESA IN " + despesa;

        q = acesso.getVector(sql);
        
        double vl_sub_empenho = Util.extrairDouble(((Object[])q.get(0))[0]);
        
        return vl_empenho - vl_sub_empenho;
    }
    
    //VERIFICAR SE DETERMINADO EMPENHO/RESTO TEVE LIQUIDAÇÃO
    private boolean liquidado(int id_empenho, int ano, String tipo_despesa) {
        String sql = "";
        
        // For ERA and SRA only the empenho's year is filtered. Other types also require the
        // liquidation date to fall in the current Global.exercicio year.
        if (tipo_despesa.equals("ERA") || tipo_despesa.equals("SRA")) {
            //FILTRA PELO EXERCICIO DO EMPENHO
            sql = "SELECT COUNT(L.ID_LIQUIDACAO) FROM CONTABIL_EMPENHO E\n" +
                    "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
                    "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                    "AND E.ID_EXERCICIO = " + ano + "\n" +
                    "AND E.ID_EMPENHO = " + id_empenho + "\n" +
                    "AND L.ANULACAO = 'S'";      
        } else {
            //FILTRA PELO ANO DA LIQUIDAÇÃO
            sql = "SELECT COUNT(L.ID_LIQUIDACAO) FROM CONTABIL_EMPENHO E\n" +
                    "INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO\n" +
                    "WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                    "AND EXTRACT(YEAR FROM L.DATA) = " + Global.exercicio + "\n" +
                    "AND E.ID_EXERCICIO = " + ano + "\n" +
                    "AND E.ID_EMPENHO = " + id_empenho + "\n" +
                    "AND L.ANULACAO = 'S'";
        }

        Vector v = acesso.getVector(sql);

        // COUNT always returns one row, so get(0) is safe here; any positive count means true.
        int count_liquidacao = Util.extrairInteiro(((Object[])v.get(0))[0]);
                    
        return (count_liquidacao > 0);
    }
        
    /**
     * One row of the annulment reports. JRBeanCollectionDataSource resolves report fields through
     * these getters, so renaming a getter changes the field name the report looks up. The class is
     * non-static, so instances are created inside RptLanctoEmpenho.
     */
    public class Tabela {
        private String DATA;
        /**
         * Either the plain empenho text or "empenho/sub" when anulaSub is set.
         */
        private String ID_EMPENHO;
        private int EXERCICIO;
        private String FORNECEDOR;
        private String DESPESA;
        private String ID_RECURSO;
        /**
         * getRelatorio always sets one of LIQUIDADO and NLIQUIDADO to the row's amount and the
         * other to 0.00.
         */
        private double LIQUIDADO;
        private double NLIQUIDADO;

        public String getDATA() {
            return this.DATA;
        }

        public void setDATA(String DATA) {
            this.DATA = DATA;
        }

        public String getID_EMPENHO() {
            return this.ID_EMPENHO;
        }

        public void setID_EMPENHO(String ID_EMPENHO) {
            this.ID_EMPENHO = ID_EMPENHO;
        }

        public int getEXERCICIO() {
            return this.EXERCICIO;
        }

        public void setEXERCICIO(int EXERCICIO) {
            this.EXERCICIO = EXERCICIO;
        }

        public String getFORNECEDOR() {
            return this.FORNECEDOR;
        }

        public void setFORNECEDOR(String FORNECEDOR) {
            this.FORNECEDOR = FORNECEDOR;
        }

        public String getDESPESA() {
            return this.DESPESA;
        }

        public void setDESPESA(String DESPESA) {
            this.DESPESA = DESPESA;
        }

        public String getID_RECURSO() {
            return ID_RECURSO;
        }

        public void setID_RECURSO(String ID_RECURSO) {
            this.ID_RECURSO = ID_RECURSO;
        }

        public double getLIQUIDADO() {
            return this.LIQUIDADO;
        }

        public void setLIQUIDADO(double LIQUIDADO) {
            this.LIQUIDADO = LIQUIDADO;
        }

        public double getNLIQUIDADO() {
            return this.NLIQUIDADO;
        }

        public void setNLIQUIDADO(double NLIQUIDADO) {
            this.NLIQUIDADO = NLIQUIDADO;
        }
    }
    
    /**
     * One row of the "CONSULTA DE EMPENHOS" report. Its getter names are the property names the
     * filled report reads.
     */
    public class TabelaConsulta {
        private int ID_EMPENHO;
        /**
         * Read from column 1 of the consultation query.
         */
        private int OF;
        private String DATA;
        private String FORNECEDOR;
        private int ID_FICHA;
        private String ID_UNIDADE;
        private String ID_RECURSO;
        private String FUNCIONAL;
        /**
         * Amounts come straight from columns 8–11 without rounding or sign changes.
         */
        private double EMPENHADO;
        private double ANULADO;
        private double LIQUIDADO;
        private double PAGO;

        public int getID_EMPENHO() {
            return ID_EMPENHO;
        }

        public void setID_EMPENHO(int ID_EMPENHO) {
            this.ID_EMPENHO = ID_EMPENHO;
        }

        public int getOF() {
            return OF;
        }
        
        public void setOF(int OF) {
            this.OF = OF;
        }
        
        public String getDATA() {
            return this.DATA;
        }

        public void setDATA(String DATA) {
            this.DATA = DATA;
        }

        public String getFORNECEDOR() {
            return this.FORNECEDOR;
        }

        public void setFORNECEDOR(String FORNECEDOR) {
            this.FORNECEDOR = FORNECEDOR;
        }

        public int getID_FICHA() {
            return ID_FICHA;
        }
        
        public void setID_FICHA(int ID_FICHA) {
            this.ID_FICHA = ID_FICHA;
        }
        
        public String getID_UNIDADE() {
            return ID_UNIDADE;
        }
        
        public void setID_UNIDADE(String ID_UNIDADE) {
            this.ID_UNIDADE = ID_UNIDADE;
        }
        
        public String getID_RECURSO() {
            return ID_RECURSO;
        }

        public void setID_RECURSO(String ID_RECURSO) {
            this.ID_RECURSO = ID_RECURSO;
        }
        
        public String getFUNCIONAL() {
            return FUNCIONAL;
        }
        
        public void setFUNCIONAL(String FUNCIONAL) {
            this.FUNCIONAL = FUNCIONAL;
        }
        
        public double getEMPENHADO() {
            return EMPENHADO;
        }
        
        public void setEMPENHADO(double EMPENHADO) {
            this.EMPENHADO = EMPENHADO;
        }
        
        public double getANULADO() {
            return ANULADO;
        }
        
        public void setANULADO(double ANULADO) {
            this.ANULADO = ANULADO;
        }
        
        public double getLIQUIDADO() {
            return this.LIQUIDADO;
        }

        public void setLIQUIDADO(double LIQUIDADO) {
            this.LIQUIDADO = LIQUIDADO;
        }
        
        public double getPAGO() {
            return PAGO;
        }
        
        public void setPAGO(double PAGO) {
            this.PAGO = PAGO;
        }
    }
    
    /**
     * One row of the sub-empenho consultation report, filled from the six columns read in
     * getRelatorioConsultaSub.
     */
    public class TabelaConsultaSub {
        private int ID_EMPENHO;
        private String DATA;
        private String FORNECEDOR;
        private double EMPENHADO;
        private double LIQUIDADO;
        private double PAGO;
        
        public int getID_EMPENHO() {
            return ID_EMPENHO;
        }

        public void setID_EMPENHO(int ID_EMPENHO) {
            this.ID_EMPENHO = ID_EMPENHO;
        }
        
        public String getDATA() {
            return DATA;
        }
        
        public void setDATA(String DATA) {
            this.DATA = DATA;
        }
        
        public String getFORNECEDOR() {
            return FORNECEDOR;
        }
        
        public void setFORNECEDOR(String FORNECEDOR) {
            this.FORNECEDOR = FORNECEDOR;
        }
        
        public double getEMPENHADO() {
            return EMPENHADO;
        }
        
        public void setEMPENHADO(double EMPENHADO) {
            this.EMPENHADO = EMPENHADO;
        }
        
        public double getLIQUIDADO() {
            return LIQUIDADO;
        }
        
        public void setLIQUIDADO(double LIQUIDADO) {
            this.LIQUIDADO = LIQUIDADO;
        }
        
        public double getPAGO() {
            return PAGO;
        }
        
        public void setPAGO(double PAGO) {
            this.PAGO = PAGO;
        }
    }
}
