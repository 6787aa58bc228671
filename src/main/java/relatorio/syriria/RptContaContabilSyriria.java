/*
 * Builds a Jasper report of accounting-account balances from a general balance sheet, one row per
 * account movement. The constructor picks the report layout and hands the movement count to the
 * base report. parametrosRelatorio fills the header from the current organization row.
 * obterFonteDados can first rebuild cumulative balances from the stored exports of earlier months,
 * then resolves each account's name and entity through SQL, drops excluded accounts in the
 * by-system layout, and sorts the rows. The rows are Tabela beans read through their getters.
 */
package relatorio.syriria;

import syriria.FrmBalancetesExportados;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.acerto.CorrigirContasEncerramento2010;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascontabeis.xml.MovimentoMensal_;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Toolkit;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

	public class RptContaContabilSyriria extends ModeloAbstratoRelatorio
	{
		/**
		 * Open connection used for every lookup; this class never closes it, only the statements
		 * it creates.
		 */
		private Connection transacao;
		/**
		 * Movements that become report rows; obterFonteDados may swap it for the cumulative
		 * movements rebuilt from January onward.
		 */
		private List<MovimentoMensal_> contasContabeis;
		private String titulo;
		private String subtitulo;
		private boolean sistema;
		/**
		 * Static hand-off slot: the constructor writes the chosen type here while building the
		 * super() argument, and the instance initializer then copies it into tipoRel.
		 */
		private static int tipoRel__;
		private int tipoRel;
		private int mes;
		private String tipo_balancete;
		private Acesso acesso;
		private BalanceteContabilGeral_ balanceteContabilGeral;
		{
			// Instance initializers run right after super() returns, so this reads the value that
			// was just stored in tipoRel__ while building the super() argument.
			tipoRel = tipoRel__;
		}
		public RptContaContabilSyriria(Acesso acesso, Connection transacao, String titulo, String subtitulo,BalanceteContabilGeral_ balanceteContabilGeral)
			{
				// The report type is asked for before super() so it can choose the template: type
				// 1 selects the by-system layout and any other value selects the plain one.
				super(balanceteContabilGeral.getMovimentoContabil().size(), (tipoRel__= DlgTipoContabil.getTipoRelatorio(null, balanceteContabilGeral.getDescritor().getMesExercicio()))==1?"/rpt/contacontabil_sistema_syriria.jasper":"/rpt/contacontabil_syriria.jasper");
				this.transacao = transacao;
				this.contasContabeis=balanceteContabilGeral.getMovimentoContabil();
				this.titulo = titulo;
				this.subtitulo = subtitulo;
				// Taken from the dialog's last chosen type, and kept apart from tipoRel; it
				// decides the sort order and, when tipoRel is 1, whether accounts without a
				// breakdown are skipped.
				this.sistema = (DlgTipoContabil.ultimoTipo == 1);
				mes=balanceteContabilGeral.getDescritor().getMesExercicio();
				// Its text decides which stored export (consolidated, isolated or joint) is looked
				// up when the balances are rebuilt.
				tipo_balancete=balanceteContabilGeral.getDescritor().TipoDocumento;
				this.acesso=acesso;
				this.balanceteContabilGeral=balanceteContabilGeral;
			}

		@Override
		protected void parametrosRelatorio(Map parametros)
			{
				// Any failure, including a missing organization row, ends up wrapped in a
				// RuntimeException.
				try
					{
						String secretaria = null;
                        String setor = null;
						String estado = null;
						String orgao = null;
						String sql = null;
						java.sql.ResultSet qry = null;

						sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
						qry = transacao.createStatement().executeQuery(sql);
						// The result of next() is not checked, so the organization row is assumed
						// to exist.
						qry.next();
						orgao = qry.getString(1);
						estado = qry.getString(4);

						byte[] brasao_bytes = qry.getBytes(2);
						ImageIcon brasao = new ImageIcon();
						// When there is no crest the icon keeps no image, so the logo parameter is
						// null.
						if (brasao_bytes != null)
							brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
						// Monta usuario e data
						String usuario_data = Global.Usuario.nome + " - ";
						
						usuario_data += Util.parseSqlToBrDate(new java.util.Date());

						parametros.put("orgao", orgao);
						parametros.put("logo", brasao.getImage());
						parametros.put("empresa", Global.getRodape());
						parametros.put("usuario_data", usuario_data);

						// secretaria and setor are never assigned, so these parameters are always
						// null.
						parametros.put("secretaria", secretaria);
						parametros.put("setor", setor);
						parametros.put("estado", estado);
						parametros.put("titulo", titulo);
						parametros.put("subtitulo", subtitulo);

						qry.getStatement().close();
					}
				catch (Exception e)
					{
						throw new RuntimeException(e);
					}

			}

		@Override
		protected JRDataSource obterFonteDados()
			{
				/** Dados de saida para o relatório */
				List<Tabela> saida = new ArrayList<Tabela>();

				// Rebuilding only runs when the dialog asks for it and a matching balance type is
				// found; otherwise the movements passed to the constructor are used as they are.
				if (DlgTipoContabil.isReconstruirSaldoInicial())
				{
					String especifico = null;
	
					if (tipo_balancete.toUpperCase().indexOf("CONSOLIDADO") != -1)
						especifico = "'SYRIRIA - CONTA CONTABIL CONS'";
					else
						if (tipo_balancete.toUpperCase().indexOf("ISOLADO") != -1)
							especifico = "'SYRIRIA - CONTA CONTABIL ISOL'";
						else
							if (tipo_balancete.toUpperCase().indexOf("CONJUNTO") != -1)
								especifico = "'SYRIRIA - CONTA CONTABIL CONJ'";
	
					if (mes != 1) // não é janeiro				
					{
	
						// One slot per month up to the report month, with the current balance in
						// the last slot. For example, mes = 4 gives four slots: slot 3 holds the
						// current one and the loop fills slots 0 to 2 for months 1 to 3.
						BalanceteContabilGeral_[] meses = new BalanceteContabilGeral_[mes];
						meses[mes - 1] = balanceteContabilGeral;
	
						for (int m = 1; m < mes; m++)
						{
	
							String sql = "";
	
							if (Global.exercicio < 2013)
								sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO where DESCRICAO = " + especifico + " and ARMAZENADO = 'S' and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
										+ " and ID_EXERCICIO = " + Global.exercicio + " and MES_REFERENCIA = " + m;
							else
								sql = "select COMPACTADO, DOCUMENTO from CONTABIL_TRIBUNAL_ARQUIVO where DESCRICAO = " + especifico + " and ARMAZENADO = 'S' and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
										+ " and ID_EXERCICIO = " + Global.exercicio + " and MES_REFERENCIA = " + m;
	
							java.util.Vector<Object[]> v = acesso.getVector(sql);
	
							// Stopping here leaves the later slots null, so the check below
							// rejects the whole rebuild.
							if (v.isEmpty()) // mês ainda não exportado, não tem como preencher
								break;
	
							byte[] data = (byte[]) v.get(0)[1];
	
							String xml;
	
							// The first column flags whether the second one holds compressed
							// bytes.
							if (Util.extrairStr(v.get(0)[0]).equals("S")) // compactado?
							{
								try
								{
									xml = new String(FrmBalancetesExportados.descompactar(data));
								}
								catch (IOException ex)
								{
									throw new RuntimeException(ex);
								}
							}
							else
								xml = new String(data);
	
							com.thoughtworks.xstream.XStream xstream = new com.thoughtworks.xstream.XStream();
	
							// The XStream instance must be set up with the export's mappings
							// before fromXML can turn the stored document back into a
							// BalanceteContabilGeral_.
							ExportarContasContabeis.prepararXStream(xstream, null, 0);
	
							BalanceteContabilGeral_ balancete = (BalanceteContabilGeral_) xstream.fromXML(xml);
	
							meses[m - 1] = balancete;
						}
	
						// verifica se possui balancetes suficientes, no caso um desde janeiro
						boolean ok = true;
	
						for (BalanceteContabilGeral_ balancete : meses)
						{
							if (balancete == null)
							{
								ok = false;
								break;
							}
						}
	
						// Only when every month from January is present are the movements replaced
						// by the sum of months 1 to mes; a single gap keeps the original
						// movements.
						if (ok) // se não tiver um deles, não processa nada
						{
							BalanceteContabilGeral_ balancete = ArquivoAnteriorAcumulado.getAcumulado(meses, 1, mes);
	
							contasContabeis = balancete.getMovimentoContabil();							
						}
					}
				}

				// map para saber todos os codigos de desdobramento
				HashMap<CodigoContabil_, MovimentoMensal_> map = new HashMap<CodigoContabil_, MovimentoMensal_>();
	
				// Code-to-movement index passed to isContaDesdobramento; if a code repeats, the
				// later movement wins.
				for (MovimentoMensal_ mm : contasContabeis)
					map.put(mm.getCodigoContabil(), mm);
	
				// construir tabela
				for (MovimentoMensal_ c : contasContabeis)
				{
					Tabela t = new Tabela();
					String sistema = null;
					String id_plano = null;
					String nomeOrgao = null;
					int nivel = 6;
					String superavit = "";

					try
					{
						// Progress moves once per movement, even for rows that are skipped later.
						incrementarProgresso();

						// obter nome da conta
						String sql;

						// first 1 with order by 3 desc takes the plan row with the highest NIVEL
						// for this code. Column 1 is the account name, and it ends up after the
						// code in plano_conta.
						if (Global.exercicio < 2013)
							sql = "select first 1 P.NOME, P.SISTEMA, P.NIVEL, P.ID_REGPLANO, COALESCE(P.SUPERAVIT,'') " 
								+ "from CONTABIL_PLANO_CONTA P\n"
								+ "left join CONTABIL_RAZAO r on r.ID_REGPLANO = p.ID_REGPLANO and r.ID_EXERCICIO < 2013 " 
								+ "where P.ID_PLANO = "
								+ Util.quotarStr(c.getCodigoContabil().getContaContabil()) + "\n" 
								+ "and p.ID_EXERCICIO = " + Global.exercicio + "\n"
								+ "order by 3 desc";
						else
							sql = "select first 1 P.NOME, P.SISTEMA, P.NIVEL, P.ID_REGPLANO, COALESCE(P.SUPERAVIT,'') " 
								+ "from CONTABIL_PLANO_CONTA P\n"
								+ "left join CONTABIL_RAZAO R on R.ID_REGPLANO = P.ID_REGPLANO and R.ID_EXERCICIO = \n" + Global.exercicio + " " 
								+ "where P.ID_PLANO = "
								+ Util.quotarStr(c.getCodigoContabil().getContaContabil()) + "\n" 
								+ "and p.ID_EXERCICIO = " + Global.exercicio + "\n"
								+ "order by 3 desc";
							
						c.getCodigoContabil().getEntidadeCtb();
						ResultSet rs = transacao.createStatement().executeQuery(sql);

						if (rs.next())
						{
							id_plano = rs.getString(1);
							sistema = Funcao.getDescricaoSistema(rs.getString(2));
							nivel = rs.getInt(3);
							superavit = rs.getString(5);
						}
						else
						{
							// Without a plan row, superavit stays empty and both labels get the
							// placeholder.
							id_plano = "Não cadastrado no sistema";
							sistema = "Não cadastrado no sistema";
						}

						rs.getStatement().close();

						// Worked out against the index of all movements in this balance.
						boolean desdobramento = CorrigirContasEncerramento2010.isContaDesdobramento(c.getCodigoContabil().getContaContabil(), map);
	
						// no relatório por sistema, ignora as contas sem desdobramento (exceto 333903200) e as contas listadas abaixo
						if (tipoRel == 1 &&
							(this.sistema && !c.getCodigoContabil().getContaContabil().equals("333903200") && !desdobramento ||
							(c.getCodigoContabil().getContaContabil().equals("413250000") || 
							 c.getCodigoContabil().getContaContabil().equals("211190000") || 
							 c.getCodigoContabil().getContaContabil().equals("331901600") || 
							 c.getCodigoContabil().getContaContabil().equals("332314000") || 
							 c.getCodigoContabil().getContaContabil().equals("413250100") ||
							 c.getCodigoContabil().getContaContabil().equals("295110000") || 
							 c.getCodigoContabil().getContaContabil().equals("295120000") || 
							 c.getCodigoContabil().getContaContabil().equals("331900800")))
							)
							continue;
						else
						if (c.getCodigoContabil().getEntidadeCtb()==0)
							nomeOrgao = "0 - Entidade agregadora";
						else								
						{
							// Entity numbers are matched against the organization's tribunal id to
							// build the label "id - name".
							sql = "select ID_TRIBUNAL || ' - ' || NOME from CONTABIL_ORGAO where ID_TRIBUNAL = " + c.getCodigoContabil().getEntidadeCtb();
							rs = transacao.createStatement().executeQuery(sql);

							if (rs.next())
								nomeOrgao = rs.getString(1);
							else 
								nomeOrgao = c.getCodigoContabil().getEntidadeCtb()+" - " + "Não cadastrado no sistema";
							rs.getStatement().close();
						}
					}
					catch (SQLException ex)
					{
						// The error is only printed. The row is still added, with whatever fields
						// were filled before the failure.
						ex.printStackTrace();
					}
					
					t.setOrgao(nomeOrgao);
					// Row label: the account code, a space and the name found above, or the
					// placeholder.
					t.setPlano_conta(c.getCodigoContabil().getContaContabil() + " " + id_plano);
					t.setSaldo_inicial(Util.extrairDouble(c.getMovimentoContabil().getSaldoInicial()));
					t.setSaldo_final(Util.extrairDouble(c.getMovimentoContabil().getSaldoFinal()));
					t.setCredito(Util.extrairDouble(c.getMovimentoContabil().getMovimentoCredito()));
					t.setDebito(Util.extrairDouble(c.getMovimentoContabil().getMovimentoDebito()));
					t.setNatureza_inicial(c.getMovimentoContabil().getNatInicial());
					t.setNatureza_final(c.getMovimentoContabil().getNatFinal());
					t.setSistema(sistema);
					t.setSuperavit(superavit);

					saida.add(t);
				}

				// The sort keys are joined strings compared as text, so entity "10 - A" comes
				// before "2 - B".
				if (sistema) // contas do sistema, separadas
				{
					Collections.sort(saida, new Comparator()
						{
							@Override
							public int compare(Object o1, Object o2)
							{
								RptContaContabilSyriria.Tabela m1=(Tabela)o1;
								RptContaContabilSyriria.Tabela m2=(Tabela)o2;
								// Rows are grouped by entity, then by system description, then by
								// code and name.
								return (m1.getOrgao()+m1.getSistema()+m1.getPlano_conta()).compareTo(m2.getOrgao()+m2.getSistema()+ m2.getPlano_conta());
							}
						});
				}
				else
				// todas as contas, ordem de órgão e código contábil
				Collections.sort(saida, new Comparator()
					{
						@Override
						public int compare(Object o1, Object o2)
							{
								RptContaContabilSyriria.Tabela m1=(Tabela)o1;
								RptContaContabilSyriria.Tabela m2=(Tabela)o2;
								// Without system grouping, rows are ordered only by entity label
								// and then by code and name.
								return (m1.getOrgao()+""+m1.getPlano_conta()).compareTo(m2.getOrgao()+ "" + m2.getPlano_conta());
							}
					});

				return new JRBeanCollectionDataSource(saida);
				
			}

		/**
		 * Row bean for JRBeanCollectionDataSource; the report fields bind to its getter names, so
		 * renaming a property would break the template.
		 */
		public class Tabela
			{
				private String orgao;
				private String plano_conta;
				private double saldo_inicial;
				private double debito;
				private double credito;
				private double saldo_final;
				private String natureza_inicial;
				private String natureza_final;
				private String sistema;
				private String superavit;

				public String getPlano_conta()
					{
						return plano_conta;
					}

				public void setPlano_conta(String plano_conta)
					{
						this.plano_conta = plano_conta;
					}

				public double getSaldo_inicial()
					{
						return saldo_inicial;
					}

				public void setSaldo_inicial(double saldo_inicial)
					{
						this.saldo_inicial = saldo_inicial;
					}

				public double getDebito()
					{
						return debito;
					}

				public void setDebito(double debito)
					{
						this.debito = debito;
					}

				public double getCredito()
					{
						return credito;
					}

				public void setCredito(double credito)
					{
						this.credito = credito;
					}

				public double getSaldo_final()
					{
						return saldo_final;
					}

				public void setSaldo_final(double saldo_final)
					{
						this.saldo_final = saldo_final;
					}

				public String getOrgao()
					{
						return orgao;
					}

				public void setOrgao(String orgao)
					{
						this.orgao = orgao;
					}
				public String getNatureza_inicial()
					{
						return natureza_inicial;
					}

				public void setNatureza_inicial(String natureza_inicial)
					{
						this.natureza_inicial = natureza_inicial;
					}

				public String getNatureza_final()
					{
						return natureza_final;
					}

				public void setNatureza_final(String natureza_final)
					{
						this.natureza_final = natureza_final;
					}

				public String getSistema()
					{
						return sistema;
					}

				public void setSistema(String sistema)
					{
						this.sistema = sistema;
					}

				public String getSuperavit()
					{
						return superavit;
					}

				public void setSuperavit(String superavit)
					{
						this.superavit = superavit;
					}
			}

	}
