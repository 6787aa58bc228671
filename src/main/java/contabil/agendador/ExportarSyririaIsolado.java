/*
 * Exports the isolated Syriria balancetes for each órgão whose month is closed, stores them in the
 * database and reports the run as HTML. executar lists the órgãos and skips those whose month is
 * not closed or already has stored files. For the rest it recontabilizes the month through
 * ContabilizacaoNucleo and runs ExportarBalancetes2012B into the temp directory. It then calls
 * salvarBalancetes, which reads the three produced files back and inserts them compressed. The
 * checks and the export share one transaction, while the inserts use a second transaction that
 * salvarBalancetes opens. The two description fields tie the duplicate check to the rows
 * salvarBalancetes writes.
 */
package contabil.agendador;

import syriria.BalanceteSyriria;
import syriria.ExportarBalancetes2012B;
import syriria.FrmBalancetesExportados;
import syriria.LogInterface;
import syriria.TipoBalancete;
import syriria.cadastroscontabeis.ExportarCadastrosContabeis;
import syriria.cadastroscontabeis.xml.CadastrosContabeis_;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascorrentes.ExportarContasCorrentes;

import com.thoughtworks.xstream.XStream;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.AgendadorProcesso;
import contabil.ContabilizacaoNucleo;
import contabil.Global;
import contabil.TipoItemLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Exports the isolated Syriria balancetes of the reference month for every órgão whose month is
 * closed. The generated files are stored in CONTABIL_TRIBUNAL_ARQUIVO.
 */
public class ExportarSyririaIsolado {
    /**
     * Opens both transactions and answers the duplicate count query.
     */
    private Acesso acesso;
    /**
     * DESCRICAO stored for the conta-corrente balancete and searched for by the duplicate check.
     */
    private String corrente = "SYRIRIA - CONTA CORRENTE ISOL";
    /**
     * DESCRICAO stored for the conta-contábil balancete and searched for by the duplicate check.
     */
    private String contabil_2 = "SYRIRIA - CONTA CONTABIL ISOL";
    /**
     * The exporter writes its files here, and salvarBalancetes reads them back from here.
     */
    private String tmpDir = System.getProperty("java.io.tmpdir");
    /**
     * Given to the exporter and to every XStream, so that deserialized classes are resolved
     * through it.
     */
    private ClassLoader classLoader;

    public ExportarSyririaIsolado(Acesso acesso, ClassLoader classLoader) {
        this.classLoader = classLoader;
        this.acesso = acesso;
    }

    /**
     * Executa a exportação do Syriria
     *
     * Órgãos que já possuem balancetes salvos no mês são ignorados.
     */
    public String executar() {
        // maxMemory is in bytes, and dividing by 1024² gives a double, e.g. 536870912 / 1048576 =
        // 512.0 Mb.
        System.out.println("Memória disponível (contabilidade): " + Runtime.getRuntime().maxMemory() / (Math.pow(1024, 2)) + "Mb");
        StringBuilder retorno = new StringBuilder();
        retorno.append("<b>Contabilidade versão ").append(Global.versao.getVersao()).append("</b><br>");
        try {
            Connection c = acesso.novaTransacao();
            try {
                String sql;
                // verifica quais são os órgãos
                sql = "select distinct ID_ORGAO from CONTABIL_ORGAO order by 1";
                // Date.getMonth is zero-based, so in March it yields 2. That number is used as the
                // month everywhere below, which targets the month before the current one in
                // 1-to-12 numbering.
                int mes = new Date().getMonth();
                int id_exercicio = new Date().getYear() + 1900;
                // rs stays open while the loop runs other queries and the export on the same
                // connection c.
                ResultSet rs = c.createStatement().executeQuery(sql);
                while (rs.next()) {
                    // Only órgãos whose month is closed are processed; the others are passed over
                    // without any report line.
                    if (Funcao.mesEncerradoContabil(c, rs.getString(1), id_exercicio, mes)) {
                        // Any stored row with either Syriria description for this year, month and
                        // órgão means the órgão was already exported. This keeps a rerun from
                        // storing duplicates.
                        sql = "select count(1) from CONTABIL_TRIBUNAL_ARQUIVO "
                                + "where ID_EXERCICIO = " + id_exercicio
                                + " and MES_REFERENCIA = " + mes
                                + " and ID_ORGAO = " + Util.quotarStr(rs.getString(1))
                                + " and DESCRICAO in ('" + contabil_2 + "', '" + corrente + "')";
                        // A nonzero count means a stored file already exists, so the órgão is
                        // skipped with a message instead of being exported again.
                        if (acesso.getPrimeiroValorInt(c, sql) != 0) {
                            retorno.append("<b>O órgão ").append(Util.mascarar("##.##.##", rs.getString(1))).append(" possui movimentação no módulo 'Balancetes exportados', no mês ").append(mes).append(" e será ignorado.</b>");
                            continue;
                        }
                        retorno.append("<b>Exportando órgão ").append(Util.mascarar("##.##.##", rs.getString(1))).append(", mês ");
                        retorno.append(mes).append("...</b><br>");
                        retorno.append("<ul>");
                        retorno.append("<li>Contabilizando...</li>");
                        // The month is recontabilized first, always with the base nucleus class
                        // and a progress listener that does nothing.
                        ContabilizacaoNucleo contabilizacaoNucleo = new ContabilizacaoNucleo(id_exercicio, rs.getString(1), true, false, false, new ContabilizacaoNucleo.ProgressoInterface() {

                            @Override
                            public void setMaximum(int maximum) {
                            }

                            @Override
                            public int getValue() {
                                return -1;
                            }

                            @Override
                            public void setIndeterminate(boolean indeterminate) {
                            }

                            @Override
                            public void addLogItem(String string, String message, TipoItemLog tipoItemLog) {
                            }

                            @Override
                            public void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
                            }

                            @Override
                            public void setAndamento(String status) {
                            }

                            @Override
                            public void showIfHided() {
                            }

                            @Override
                            public void dispose() {
                            }

                            @Override
                            public void setProgress(int progress) {
                            }
                        });
                        // On failure nothing is exported for this órgão, but the loop goes on to
                        // the next one.
                        if (!contabilizacaoNucleo.recontabilizar(c, mes)) {
                            retorno.append("<li>Falha ao contabilizar. Faça a contabilização manualmente.</li>");
                            retorno.append("<li>Exportação do Syriria cancelada.</li>");
                        } else {
                            retorno.append("<li>Contabilização concluída.</li>");
                            retorno.append("<li>Iniciando exportação do Syriria...</li>");
                            // The setters below configure the isolated export and are all called
                            // before exportar.
                            ExportarBalancetes2012B exportar = new ExportarBalancetes2012B(acesso, TipoBalancete.isolado);
                            exportar.setCaminhoExportar(tmpDir);
                            // Only log items whose type is not Normal reach the report. Critico is
                            // shown as Impeditivo, and any other non-Normal type as Indicativo.
                            exportar.setLogInterface(new LogInterface() {

                                @Override
                                public void addLogItem(Object item, String descricao, TipoItemLog tipoItemLog) {
                                    if (tipoItemLog != TipoItemLog.Normal) {
                                        retorno.append("<li>").append(item).append("</li>");
                                        retorno.append("<ul>");
                                        retorno.append("<li>Descrição: ").append(descricao).append("</li>");
                                        String gravidade = tipoItemLog == TipoItemLog.Critico ? "<b>Impeditivo</b>" : "Indicativo";
                                        retorno.append("<li>Gravidade: ").append(gravidade).append("</li>");
                                        retorno.append("</ul>");
                                    }
                                }

                                @Override
                                public void addLogItem(Object item, String descricao, String id, TipoItemLog tipoItemLog) {
                                    // This variant nests the entry one level deeper, under the
                                    // item id.
                                    if (tipoItemLog != TipoItemLog.Normal) {
                                        retorno.append("<ul>");
                                        retorno.append("<li>").append(id).append("</li>");
                                        retorno.append("<ul>");
                                        retorno.append("<li>Item: ").append(item).append("</li>");
                                        retorno.append("<li>Descrição: ").append(descricao).append("</li>");
                                        String gravidade = tipoItemLog == TipoItemLog.Critico ? "<b>Impeditivo</b>" : "Indicativo";
                                        retorno.append("<li>Gravidade: ").append(gravidade).append("</li>");
                                        retorno.append("</ul>");
                                        retorno.append("</ul>");
                                    }
                                }

                                @Override
                                public void setAndamento(String andamento) {
                                }

                                @Override
                                public boolean podeExibirErro() {
                                    return false;
                                }

                                // Reports no critical problem to the exporter, whatever was
                                // logged.
                                @Override
                                public boolean haProblemaCritico() {
                                    return false;
                                }
                            });
                            exportar.setMes(mes);
                            exportar.setRelatorio(false);
                            exportar.setTransacao(c);
                            exportar.setValidar(false);
                            exportar.setId_orgao(rs.getString(1));
                            exportar.setId_exercicio(id_exercicio);
                            exportar.setExibirDlg(false);
                            exportar.setClassLoader(classLoader);
                            try {
                                // An export exception closes the open list and returns at once, so
                                // later órgãos are not processed; the finally below still closes
                                // c.
                                exportar.exportar();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                retorno.append("</ul>");
                                retorno.append("<b>Falha ao exportar.</b>");
                                return retorno.toString();
                            }
                            // Saves what the exporter produced; salvarBalancetes writes nothing if
                            // any of the three files is missing.
                            salvarBalancetes(mes, exportar.getFileCorrente(), exportar.getFileContabil(), exportar.getFileCadastro(), rs.getString(1), id_exercicio);
                        }
                        retorno.append("</ul>");
                    }
                }
            } finally {
                // No commit is issued on c in this method; the stored rows are committed by
                // salvarBalancetes on its own connection.
                c.close();
            }
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(AgendadorProcesso.class.getName()).log(Level.SEVERE, null, ex);
            retorno.append("<b>Falha ao exportar.</b> (").append(ex).append(")");
        }
        return retorno.toString();
    }

    /**
     * Salva os arquivos no sistema
     */
    private void salvarBalancetes(int mes, File fileCorrente, File fileContabil, File fileCadastro, String id_orgao, int id_exercicio) throws SQLException, FileNotFoundException, IOException {
        // All three files must exist; otherwise the method returns without writing anything.
        if (fileCorrente.exists() && fileContabil.exists() && fileCadastro.exists()) {
            // The inserts use a separate transaction, committed independently of the one executar
            // holds.
            Connection c = acesso.novaTransacao();
            try {
                // The two balancetes share this code path. The cadastros file needs a different
                // XStream setup, so it is handled after the loop.
                for (File f : new File[]{fileCorrente, fileContabil}) {
                    FileInputStream fis = new FileInputStream(f);
                    XStream x = new XStream();
                    x.setClassLoader(classLoader);
                    // The same XStream instance may read either balancete, so it is prepared for
                    // both account types.
                    ExportarContasContabeis.prepararXStream(x, null, 0);
                    ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                    BalanceteSyriria bal = (BalanceteSyriria) x.fromXML(fis);
                    String descricao = null;
                    // The description follows the document type read from the file, not the loop
                    // order. ISOLADO with CONTA-CORRENTE gives the corrente description, ISOLADO
                    // with CONTA-CONTABIL gives the contábil one, and any other type leaves it
                    // null.
                    if (bal.getDescritor().TipoDocumento.indexOf("ISOLADO") != -1 && bal.getDescritor().TipoDocumento.indexOf("CONTA-CORRENTE") != -1) {
                        descricao = corrente;
                    } else if (bal.getDescritor().TipoDocumento.indexOf("ISOLADO") != -1 && bal.getDescritor().TipoDocumento.indexOf("CONTA-CONTABIL") != -1) {
                        descricao = contabil_2;
                    }

                    String sql = "insert into CONTABIL_TRIBUNAL_ARQUIVO (HORARIO, DESCRICAO, DOCUMENTO, ID_ORGAO, ID_EXERCICIO, MES_REFERENCIA, OBSERVACAO, COMPACTADO, ARMAZENADO) values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                    PreparedStatement ps = c.prepareStatement(sql);
                    // HORARIO gets the current moment as a java.sql.Date.
                    ps.setDate(1, new java.sql.Date(new Date().getTime()));
                    ps.setString(2, descricao);
                    // The object read from the file is serialized back to XML and compressed
                    // before it is stored.
                    ps.setBytes(3, FrmBalancetesExportados.compactar(x.toXML(bal).getBytes()));
                    ps.setString(4, id_orgao);
                    ps.setInt(5, id_exercicio);
                    // The month comes from the file's descriptor, while the cadastros row below
                    // uses the mes argument.
                    ps.setInt(6, bal.getDescritor().getMesExercicio());
                    ps.setString(7, "Gerado pelo Agendador de Processos");
                    ps.setString(8, "S");
                    ps.setString(9, "N");
                    ps.executeUpdate();
                    // The commit follows each insert, so a failure on a later file leaves the
                    // earlier rows stored.
                    c.commit();
                }
                // cadastros contabeis
                FileInputStream fis = new FileInputStream(fileCadastro);
                XStream x = new XStream();
                x.setClassLoader(classLoader);
                ExportarCadastrosContabeis.prepararXStream(x);
                // The cadastros file needs only the cadastros XStream setup.
                CadastrosContabeis_ bal = (CadastrosContabeis_) x.fromXML(fis);
                String sql = "insert into CONTABIL_TRIBUNAL_ARQUIVO (HORARIO, DESCRICAO, DOCUMENTO, ID_ORGAO, ID_EXERCICIO, MES_REFERENCIA, OBSERVACAO, COMPACTADO, ARMAZENADO) values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
                PreparedStatement ps = c.prepareStatement(sql);
                ps.setDate(1, new java.sql.Date(new Date().getTime()));
                ps.setString(2, "CADASTROS CONTÁBEIS");
                ps.setBytes(3, FrmBalancetesExportados.compactar(x.toXML(bal).getBytes()));
                ps.setString(4, id_orgao);
                ps.setInt(5, id_exercicio);
                // For cadastros, MES_REFERENCIA is the month executar passed in.
                ps.setInt(6, mes);
                ps.setString(7, "Gerado pelo Agendador de Processos");
                ps.setString(8, "S");
                ps.setString(9, "N");
                ps.executeUpdate();
                c.commit();
            } finally {
                // The second connection is closed whether the inserts succeed or throw.
                c.close();
            }
        }
    }
}
